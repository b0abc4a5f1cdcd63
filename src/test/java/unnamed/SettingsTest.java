/*
 * Tests the Soccer Fun profile and settings screens against the portal server, which is started
 * once for the class and reached through the JVM's HTTP proxy settings. The server's profiles last
 * across all tests, while open clears the phone's stores each time, so Ann can already exist on
 * the server while the phone has no profile. The helpers chain in order: soccerFun leaves the
 * cursor on Settings, setting opens one Settings item, options returns its choice list, and choose
 * picks the second choice and backs out of Settings.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SettingsTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and null makes the server read
        // src/main/resources/schedule.txt.
        server = portal.PortalServer.start(0, null);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Fills the form's fields, sends it and returns the answer shown. */
    private static String send(String... values) throws Exception {
        // Fields are filled in order; with no values the form is sent as it is.
        for (int i = 0; i < values.length; i++) ((TextField) ((Form) current()).get(i)).setString(values[i]);
        command("Ok");
        String text = message();
        // Ok on the form and OK on the reply are two commands, and the label match is
        // case-sensitive.
        command("OK");
        return text;
    }

    /** Opens Soccer Fun afresh, creates a profile when a password is given, and selects Settings. */
    private static void soccerFun(String password) throws Exception {
        open(5);
        if (password != null) {
            key(-5);
            // startsWith is needed because the reply ends with the privacy stored on the server:
            // All for a new profile, Self once an earlier test chose it.
            assertTrue(send("Ann", "ann@example.org", password).startsWith("OK: Profile of Ann saved"));
        }
        key(-2);
    }

    private static void setting(int item) throws Exception {
        key(-5);
        waitFor("settings", () -> current() instanceof List && ((List) current()).getTitle().equals("Settings"));
        ((List) current()).setSelectedIndex(item, true);
        command("Ok");
    }

    private static List options() throws Exception {
        waitFor("options", () -> current() instanceof List && !((List) current()).getTitle().equals("Settings"));
        return (List) current();
    }

    private static void choose(int item, String answer) throws Exception {
        setting(item);
        options().setSelectedIndex(1, true);
        command("Ok");
        assertEquals(answer, message());
        command("OK");
        waitFor("settings", () -> current() instanceof List && ((List) current()).getTitle().equals("Settings"));
        command("Back");
    }

    @Test
    public void createProfileRefusesAnEmptyFieldAndKeepsTheProfile() throws Exception {
        open(5);
        key(-5);
        // This text is not the server's refusal, so the empty fields are refused by the app.
        assertEquals("Enter Name, Email ID and Password", send());
        assertTrue(send("Ann", "ann@example.org", "secret").startsWith("OK: Profile of Ann saved"));
        waitFor("Soccer Fun", () -> current() instanceof ContentCanvas);
        assertEquals("secret", ServerClient.passwordStore.read());
    }

    @Test
    public void imagePrivacyNeedsAProfileAndIsSentAndKept() throws Exception {
        soccerFun(null);
        choose(0, "Profile Not created! Create your profile");
        key(-1, -5);
        assertTrue(send("Ann", "ann@example.org", "pw").startsWith("OK: Profile of Ann saved"));
        key(-2);
        // The server answers Self only when the stored attribute is S, so the second choice sends
        // S.
        choose(0, "OK: Profile of Ann saved, images visible to Self");
        setting(0);
        assertEquals(1, options().getSelectedIndex());
    }

    @Test
    public void resetPasswordChecksOldAndNewPasswords() throws Exception {
        soccerFun("pw1");
        // Each row holds old, new and repeated password and the expected reply; the last row
        // passes only if the third row's change to pw2 was stored.
        String[][] tries = {{"bad", "pw2", "pw2", "Old Password Not Verified"}, {"pw1", "pw2", "pw3", "New Password Not Match"},
            {"pw1", "pw2", "pw2", "OK: Password changed"}, {"pw2", "pw3", "pw3", "OK: Password changed"}};
        for (String[] attempt : tries) {
            setting(1);
            waitFor("password form", () -> current() instanceof Form);
            assertEquals(attempt[3], send(attempt[0], attempt[1], attempt[2]));
            command("Back");
        }
        assertEquals("pw3", ServerClient.passwordStore.read());
    }

    @Test
    public void signInOptionIsKept() throws Exception {
        soccerFun(null);
        choose(2, "Sign in option changed");
        setting(2);
        assertEquals(1, options().getSelectedIndex());
    }

    @Test
    public void backgroundColourIsChosenAndKeptAfterARestart() throws Exception {
        soccerFun(null);
        setting(3);
        waitFor("picker", () -> Navigator.mainCanvas.state == 5);
        key(-4, -5, -7);
        assertEquals(0xffff99, MainCanvas.backgroundColor);
        waitFor("Soccer Fun", () -> current() instanceof ContentCanvas);
        // Resetting the field first shows that the restarted app reloads the colour from its
        // stores, which start does not clear.
        MainCanvas.backgroundColor = 0xffffff;
        start();
        assertEquals(0xffff99, MainCanvas.backgroundColor);
    }
}
