/*
 * Shows the match schedule as scrolling lists and fetches server requests on a background thread.
 * build fills lines, the text rows, and keys, the values the selectable rows stand for, from
 * screenId, tab, choice and detail. paint draws lines and keyPressed reads keys through
 * selectedIndex, so any change to those fields must be followed by build before the next paint.
 * Picking a String key narrows the list to that choice and an Integer key opens one match. Back
 * undoes them in reverse order while UiHelper.menuLevel tracks the depth. run hands a refreshed
 * schedule over through matches and session.data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentCanvas extends Canvas implements CommandListener, Runnable {
    public Session session;
    private Navigator navigator;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] tabs = {""};
    /**
     * Whenever keys is non-empty it holds exactly one entry per row of lines, so selectedIndex can
     * index both; screens without selectable rows leave keys empty.
     */
    Vector matches = new Vector(), lines = new Vector(), keys = new Vector();
    /**
     * detail is -1 when no single match is open, else the index in matches of the match shown;
     * choice is null until a day, group, team or venue is picked.
     */
    private int screenId, tab, selectedIndex, top, detail = -1;
    private String choice, url, refreshText = "";
    private boolean busy;
    private CommandListener messageListener;
    private Command okCommand = new Command("OK", Command.OK, 1);
    private String scheduleUrl = "http://www.sportsportal.example/SuperSports/Schedule.aspx";
    private static final String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String[] country = {"Host country: South Africa", "Capitals: Pretoria,", "Cape Town, Bloemfontein",
        "Currency: Rand", "Official languages: 11", "Host cities: 9", "Stadiums: 10"};
    private static final String[] cities = {"London", "Paris", "Berlin", "Rome", "Madrid", "Johannesburg", "Cairo", "Athens",
        "Moscow", "Dubai", "Karachi", "New Delhi", "Kathmandu", "Dhaka", "Bangkok", "Singapore", "Beijing", "Hong Kong",
        "Tokyo", "Seoul", "Sydney", "Auckland", "Honolulu", "Anchorage", "Los Angeles", "Denver", "Mexico City",
        "Chicago", "New York", "Buenos Aires", "Rio de Janeiro"};
    /**
     * Indexed in step with cities, so both arrays must keep the same length, 31.
     */
    private static final int[] cityOffsets = {0, 60, 60, 60, 60, 120, 120, 120, 180, 240, 300, 330, 345, 360, 420, 480,
        480, 480, 540, 540, 600, 720, -600, -540, -480, -420, -360, -360, -300, -180, -180}; // minutes from GMT

    public ContentCanvas(Navigator navigator) {
        this.navigator = navigator;
        setFullScreenMode(true);
    }

    // loads the session once: the schedule that Exit saved, else the bundled one
    public final void update() {
        // Later calls keep the session already loaded, so a refreshed schedule is not replaced by
        // the stored one.
        if (session != null) return;
        session = new Session();
        session.store = new SessionStore(this);
        // Loading also marks the session as unsaved in the store.
        session.data = session.store.load();
        // With no stored schedule the bundled resource is read; if that fails too, data stays
        // empty and matches ends up empty.
        if (session.data.length() == 0) {
            try {
                session.data = readText(getClass().getResourceAsStream("/schedule.txt"));
            } catch (Exception ex) {
                System.out.println("Exception in schedule =" + ex);
            }
        }
        matches = parse(session.data);
    }

    // one match a line: date|time|group or round|team|team|venue
    static Vector parse(String data) {
        Vector rows = new Vector();
        int start = 0;
        while (start < data.length()) {
            int end = data.indexOf('\n', start);
            if (end < 0) end = data.length();
            // trim also drops a trailing carriage return, so text with CRLF line ends splits the
            // same way.
            String line = data.substring(start, end).trim();
            String[] fields = new String[6];
            // Takes at most six bar-separated fields; anything past a sixth bar is ignored, and
            // the loop stops once from passes the end of the line.
            for (int n = 0, from = 0; n < 6 && from <= line.length(); n++) {
                int bar = line.indexOf('|', from);
                if (bar < 0) bar = line.length();
                fields[n] = line.substring(from, bar);
                from = bar + 1;
            }
            // Rows with fewer than six fields, blank lines among them, are dropped; "a|b|c|d|e|"
            // still counts, with an empty venue.
            if (fields[5] != null) rows.addElement(fields);
            start = end + 1;
        }
        return rows;
    }

    private static String readText(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Collects every byte before decoding, so a multi-byte UTF-8 character is never cut apart.
        for (int b = in.read(); b >= 0; b = in.read()) bytes.write(b);
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }

    public final void reset() {
        tab = 0;
        selectedIndex = 0;
        top = 0;
        detail = -1;
        choice = null;
    }

    public final void setTitle(String[] tabs) {
        this.tabs = tabs;
    }

    public final void open(int id) {
        screenId = id;
        // The group screen needs its images scaled to the row height before it paints.
        if (id == 2) ImageLoader.loadGroupImages(font.getHeight() + 6, getWidth());
        build();
        Navigator.show(this);
    }

    public final void refresh() {
        tabs = new String[] {"Refresh"};
        // Type 1 makes run parse the reply as a schedule instead of showing it as a message.
        UiHelper.requestType = 1;
        loadUrl(scheduleUrl);
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
        build();
        repaint();
    }

    public final void loadUrl(String url) {
        this.url = url;
        setBusy(true);
        // The download runs on its own thread, so the event thread can keep painting the busy
        // state.
        new Thread(this).start();
    }

    public final void run() {
        String reply = null;
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            reply = readText(connection.openInputStream());
            connection.close();
        } catch (Exception ex) {
            System.out.println("Exception in loadUrl =" + ex);
        }
        int type = UiHelper.requestType;
        // A missing or unparsable reply leaves the previous schedule in place; only a reply with
        // at least one match row replaces both the text and the parsed list.
        if (type == 1) {
            Vector rows = reply == null ? new Vector() : parse(reply);
            if (rows.isEmpty()) {
                refreshText = "Refresh failed, schedule kept";
            } else {
                session.data = reply;
                matches = rows;
                refreshText = "Schedule refreshed: " + rows.size() + " matches";
            }
        } else {
            // Other requests count as accepted only when the reply starts with "OK"; then type 4
            // stores the new password and type 5 the image setting.
            if (reply != null && reply.startsWith("OK")) {
                if (type == 4) ServerClient.passwordStore.write(MainCanvas.newPassword);
                if (type == 5) Navigator.mainCanvas.imageSettingStore.write(MainCanvas.privacyIndex);
            }
            // For the profile request (type 3) the message's OK comes back here as a null command,
            // which shows this canvas again; other types hand the OK to the main canvas.
            showMessage("", reply == null ? "Request failed" : reply.trim(), type == 3 ? (CommandListener) this : Navigator.mainCanvas);
        }
        setBusy(false);
    }

    public final void showMessage(String title, String text, CommandListener listener) {
        // The listener is remembered so that the form's OK can be passed on to it.
        messageListener = listener;
        Form form = new Form(title);
        form.append(text);
        form.addCommand(okCommand);
        form.setCommandListener(this);
        Navigator.show(form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Passes a null command on, so the listener can tell this relayed OK apart from its
            // own commands.
            messageListener.commandAction(null, displayable);
        } else {
            Navigator.show(this);
        }
    }

    protected final void showNotify() {
        // When the canvas comes into view, screen 14 is turned into the profile menu, screen 5, at
        // the top menu level.
        if (UiHelper.currentScreen == 14) {
            UiHelper.currentScreen = 0;
            UiHelper.menuLevel = 1;
            screenId = 5;
            build();
        }
    }

    private static String twoDigits(int n) {
        // Pads to two digits: 7 gives "07", and 12 gives "12".
        return (n < 10 ? "0" : "") + n;
    }

    /**
     * Skips values already in lines, so a team or venue found in several matches appears only
     * once; selectable values also go to keys, which keeps the two vectors aligned.
     */
    private void addDistinct(String value, boolean selectable) {
        if (!lines.contains(value)) {
            lines.addElement(value);
            if (selectable) keys.addElement(value);
        }
    }

    private void build() {
        lines.removeAllElements();
        keys.removeAllElements();
        if (detail >= 0) {
            String[] match = (String[]) matches.elementAt(detail);
            lines.addElement(match[0]);
            lines.addElement("Kick-off: " + match[1]);
            // A one-character group code becomes "Group A"; longer values, such as round names,
            // are shown as they are.
            lines.addElement(match[2].length() == 1 ? "Group " + match[2] : match[2]);
            lines.addElement(match[3] + " v " + match[4]);
            lines.addElement(match[5]);
        } else if (screenId == 1 && choice == null) {
            for (int d = 0; d < 61; d++) {
                // Days 0 to 29 are 1 to 30 June and days 30 to 60 are 1 to 31 July; d = 40 gives
                // 40 - 29 = 11, "11/07/2010".
                String date = twoDigits(d < 30 ? d + 1 : d - 29) + (d < 30 ? "/06/2010" : "/07/2010");
                String mark = "";
                for (int i = 0; i < matches.size(); i++) {
                    if (((String[]) matches.elementAt(i))[0].equals(date)) mark = " *";
                }
                // (d + 1) % 7 makes d = 0 a Tue, matching 01/06/2010, and d = 40 gives index 6,
                // Sun; " *" marks days that have a match.
                lines.addElement(days[(d + 1) % 7] + " " + date + mark);
                keys.addElement(date);
            }
        } else if (screenId == 2 && choice == null) {
            for (char group = 'A'; group <= 'H'; group++) {
                lines.addElement("Group " + group);
                keys.addElement(String.valueOf(group));
            }
        } else if (screenId == 4 && tab == 1) {
            for (int i = 0; i < country.length; i++) lines.addElement(country[i]);
        } else if (screenId == 2 || (screenId == 3 || screenId == 4) && choice == null) {
            for (int i = 0; i < matches.size(); i++) {
                String[] match = (String[]) matches.elementAt(i);
                if (screenId == 4) {
                    addDistinct(match[5], true);
                } else if (match[2].length() == 1 && (screenId == 3 || match[2].equals(choice))) {
                    addDistinct(match[3], screenId == 3);
                    addDistinct(match[4], screenId == 3);
                }
            }
        } else if (screenId == 5) {
            addDistinct("Create Profile", true);
            addDistinct("Settings", true);
        } else if (screenId == 6) {
            lines.addElement(busy ? "Please wait" : refreshText);
        } else if (screenId == 7) {
            // Minutes since the epoch in GMT; adding a city's offset and keeping the remainder of
            // a day gives its local clock, e.g. 22:00 GMT is 1320, plus New Delhi's 330 is 1650 %
            // 1440 = 210, "03:30".
            long now = System.currentTimeMillis() / 60000;
            for (int i = 0; i < cities.length; i++) {
                int minutes = (int) ((now + cityOffsets[i] + 1440) % 1440);
                lines.addElement(cities[i] + " " + twoDigits(minutes / 60) + ":" + twoDigits(minutes % 60));
            }
        } else {
            // Match, or the matches of the day, team or venue chosen
            for (int i = 0; i < matches.size(); i++) {
                String[] match = (String[]) matches.elementAt(i);
                if (choice == null || choice.equals(match[0]) || choice.equals(match[3]) || choice.equals(match[4]) || choice.equals(match[5])) {
                    // The first five characters of the date, "11/06" from "11/06/2010", head each
                    // row, and keys holds the match's index for the detail view.
                    lines.addElement(match[0].substring(0, 5) + " " + match[3] + " v " + match[4]);
                    keys.addElement(new Integer(i));
                }
            }
            // The message row gets no key, so it cannot be selected.
            if (keys.isEmpty()) lines.addElement("No match on this day");
        }
    }

    protected final void paint(Graphics g) {
        int width = getWidth(), height = getHeight(), barHeight = font.getHeight() + 2, rowHeight = barHeight + 4;
        // Rows fit between the tab and soft-key bars; with a 12-pixel font the bars are 14 and
        // rows 18, so a 320-pixel screen shows (320 - 28) / 18 = 16.
        int rows = (height - 2 * barHeight) / rowHeight;
        // The clock screen is rebuilt on every paint, so the times stay current.
        if (screenId == 7) build();
        g.setFont(font);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setColor(0xB8143C);
        g.fillRect(0, 0, width, barHeight);
        if (ImageLoader.topTab != null) g.drawImage(ImageLoader.topTab, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < tabs.length; i++) {
            int tabWidth = width / tabs.length;
            g.setColor(0xffffff);
            if (i == tab && tabs.length > 1) g.drawRect(i * tabWidth, 0, tabWidth - 1, barHeight - 1);
            g.drawString(tabs[i], i * tabWidth + tabWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
        }
        if (busy && ImageLoader.waitImage != null) {
            g.drawImage(ImageLoader.waitImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Moves the window only as far as needed to keep the selection visible; lists without keys
        // scroll by top alone.
        if (!keys.isEmpty()) {
            if (selectedIndex < top) top = selectedIndex;
            if (selectedIndex >= top + rows) top = selectedIndex - rows + 1;
        }
        for (int i = top; i < lines.size() && i < top + rows; i++) {
            int y = barHeight + (i - top) * rowHeight, x = 4;
            boolean selected = i == selectedIndex && !keys.isEmpty();
            if (selected) {
                g.setColor(0xB8143C);
                g.fillRect(0, y, width, rowHeight);
            }
            if (screenId == 2 && choice == null) {
                // Group images are indexed by list position, one per group row.
                Image image = selected ? ImageLoader.groupImagesHighlight[i] : ImageLoader.groupImages[i];
                if (image != null) g.drawImage(image, x, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                x += ImageLoader.groupImageWidth + 4;
            }
            g.setColor(selected ? 0xffffff : 0);
            g.drawString((String) lines.elementAt(i), x, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        ScrollState.scrollingUp = top > 0;
        ScrollState.scrollingDown = top + rows < lines.size();
        UiHelper.drawIndicators(g);
        UiHelper.drawSoftKeys(g, "Back", keys.isEmpty() ? null : "Select", null);
    }

    protected final void keyPressed(int keyCode) {
        int count = lines.size();
        if (keyCode == -1 || keyCode == -2) {
            int step = keyCode == -1 ? -1 : 1;
            if (keys.isEmpty()) {
                // Without selectable rows the arrows scroll the view, with top kept between 0 and
                // the last row.
                top = Math.max(0, Math.min(count - 1, top + step));
            } else {
                // Wraps around, so moving up from row 0 goes to the last row.
                selectedIndex = (selectedIndex + count + step) % count;
            }
        } else if ((keyCode == -3 || keyCode == -4) && tabs.length > 1) {
            // Left and right both advance to the next tab, wrapping; reset clears the position and
            // choices, so the new tab is set after it.
            int next = (tab + 1) % tabs.length;
            reset();
            tab = next;
            UiHelper.menuLevel = 1;
            build();
        } else if ((keyCode == -5 || keyCode == -6) && !keys.isEmpty()) {
            Object key = keys.elementAt(selectedIndex);
            // On the profile menu the rows open other screens instead of narrowing the list, so
            // the depth and position stay as they are.
            if (screenId == 5) {
                if (selectedIndex == 0) {
                    new ServerClient(navigator, (byte) 1);
                } else {
                    Navigator.mainCanvas.showSettings(-1);
                }
                return;
            }
            if (key instanceof Integer) {
                detail = ((Integer) key).intValue();
            } else {
                choice = (String) key;
            }
            UiHelper.menuLevel++;
            selectedIndex = 0;
            top = 0;
            build();
        } else if (keyCode == -7) {
            // At the top level Back leaves for the main canvas; deeper down, each press first
            // closes an open match, then clears the choice.
            if (UiHelper.menuLevel <= 1) {
                Navigator.mainCanvas.state = 0;
                Navigator.show(Navigator.mainCanvas);
                return;
            }
            if (detail >= 0) {
                detail = -1;
            } else {
                choice = null;
            }
            UiHelper.menuLevel--;
            selectedIndex = 0;
            top = 0;
            build();
        }
        repaint();
    }
}
