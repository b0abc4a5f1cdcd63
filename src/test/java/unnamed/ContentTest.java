/*
 * Drives the app through Phone's helpers: opens each content screen, presses key codes and checks
 * the rows ContentCanvas built. Most tests use the bundled schedule. The last serves a one-match
 * schedule from a local HTTP server and checks three things: a refresh replaces the schedule, the
 * new schedule survives a restart, and it is kept when a later refresh fails. assertLines compares
 * with Vector.toString, a bracketed, comma-separated list.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ContentTest {
    private static void assertLines(String expected) {
        assertEquals(expected, screen().lines.toString());
    }

    @Test
    public void matchListsAllMatchesAndShowsOnesDetails() throws Exception {
        open(0);
        // The bundled schedule gives one row per match, 64 in all.
        assertEquals(64, screen().lines.size());
        // Down, then select, opens the second match in detail.
        key(-2, -5);
        assertLines("[11/06/2010, Kick-off: 20:30, Group A, Uruguay v France, Green Point, Cape Town]");
        key(-7);
        assertEquals("11/06 South Africa v Mexico", screen().lines.elementAt(0));
        key(-7);
        waitFor("menu", () -> current() == Navigator.mainCanvas && Navigator.mainCanvas.state == 0);
    }

    @Test
    public void calendarMarksMatchDaysAndListsTheirMatches() throws Exception {
        open(1);
        assertEquals(61, screen().lines.size());
        assertEquals("Tue 01/06/2010", screen().lines.elementAt(0));
        assertEquals("Sun 11/07/2010 *", screen().lines.elementAt(40));
        key(-5);
        assertLines("[No match on this day]");
        // Back resets the selection to the first day, and ten rows down reach 11/06/2010.
        key(-7, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -5);
        assertLines("[11/06 South Africa v Mexico, 11/06 Uruguay v France]");
    }

    @Test
    public void groupsShowTheirImageAndTeams() throws Exception {
        open(2);
        assertEquals(8, screen().lines.size());
        assertNotNull(ImageLoader.groupImages[7]);
        // Moving up from the first group wraps to Group H.
        key(-1, -5);
        assertLines("[Honduras, Chile, Spain, Switzerland]");
    }

    @Test
    public void teamsListThe32TeamsAndOnesMatches() throws Exception {
        open(3);
        assertEquals(32, screen().lines.size());
        key(-5);
        assertLines("[11/06 South Africa v Mexico, 16/06 South Africa v Uruguay, 22/06 France v South Africa]");
    }

    @Test
    public void venueTabListsVenuesAndCountryTabTheHost() throws Exception {
        open(4);
        assertEquals(10, screen().lines.size());
        // The first venue lists eight matches; right then switches to the country tab.
        key(-5);
        assertEquals(8, screen().lines.size());
        key(-4);
        assertEquals("Host country: South Africa", screen().lines.elementAt(0));
    }

    @Test
    public void worldClockGivesTheTimeIn31Cities() throws Exception {
        open(7);
        // New Delhi is at GMT+05:30, the same offset the clock uses for row 11.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        assertEquals(31, screen().lines.size());
        assertEquals(String.format("New Delhi %02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), screen().lines.elementAt(11));
    }

    @Test
    public void refreshLoadsTheServersScheduleAndExitKeepsItOrSaysItFailed() throws Exception {
        File file = File.createTempFile("schedule", ".txt");
        Files.write(file.toPath(), "12/07/2010|20:30|Final|Spain|Netherlands|Soccer City, Johannesburg".getBytes());
        HttpServer server = portal.PortalServer.start(0, file.getPath());
        // Routing HTTP through the local server as a proxy makes the schedule request reach it.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        open(6);
        waitFor("refresh", () -> screen().lines.toString().equals("[Schedule refreshed: 1 matches]"));
        exitBy(-7, -2, -2, -2, -2, -2, -5);
        start();
        toMenu();
        key(-5);
        // Only the refreshed final is listed, so the new schedule outlived the restart.
        assertLines("[12/07 Spain v Netherlands]");
        server.stop(0);
        // With the server stopped, the refresh fails and the one-match schedule stays in place.
        key(-7, -2, -2, -2, -2, -2, -2, -5);
        waitFor("failure", () -> screen().lines.toString().equals("[Refresh failed, schedule kept]"));
        assertEquals(1, screen().matches.size());
    }
}
