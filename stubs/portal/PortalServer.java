// Stand-in for the sports portal server www.sportsportal.example/SuperSports/, reached through the JVM's proxy
// settings: java -cp target/classes portal.PortalServer PORT [schedule file]. Each answer is a line of text,
// "OK: ..." when the request was done, "ERROR: ..." when it was refused.
package portal;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class PortalServer implements HttpHandler {
    private final Map<String, String[]> profiles = new HashMap<String, String[]>(); // user: mail, password, privacy
    private byte[] schedule;

    public static HttpServer start(int port, String schedulePath) throws IOException {
        PortalServer portal = new PortalServer();
        portal.schedule = Files.readAllBytes(Paths.get(schedulePath == null ? "src/main/resources/schedule.txt" : schedulePath));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/SuperSports/", portal);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        byte[] body;
        int code = 200;
        if (path.endsWith("/Schedule.aspx")) {
            body = schedule;
        } else if (path.endsWith("/CreateUsrProfile.aspx")) {
            body = createProfile(query).getBytes("UTF-8");
        } else if (path.endsWith("/Login.aspx")) {
            body = login(query).getBytes("UTF-8");
        } else {
            code = 404;
            body = "ERROR: Not found".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String createProfile(Map<String, String> query) {
        String user = query.get("UserId"), mail = query.get("UsrMailId");
        if (user == null || user.isEmpty() || mail == null || mail.isEmpty()) return "ERROR: Name and Email ID are needed";
        String[] profile = profiles.get(user);
        if (profile == null) profiles.put(user, profile = new String[] {mail, "", "A"});
        profile[0] = mail;
        if (query.get("Pwd") != null) profile[1] = query.get("Pwd");
        if (query.get("CAttr") != null) profile[2] = query.get("CAttr");
        return "OK: Profile of " + user + " saved, images visible to " + ("S".equals(profile[2]) ? "Self" : "All");
    }

    private synchronized String login(Map<String, String> query) {
        String[] profile = profiles.get(query.get("UsrId"));
        if (profile == null || !profile[0].equals(query.get("UsrMailId"))) return "ERROR: Profile not found";
        if (!profile[1].equals(query.get("oldPwd"))) return "ERROR: Old Password Not Verified";
        profile[1] = query.get("newPwd");
        return "OK: Password changed";
    }
}
