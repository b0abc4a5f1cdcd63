/*
 * Drives the menu MIDlet through Phone's key presses and checks the screens and static fields it
 * reaches: the splash and icons, help scrolling, wrapped help text, the notice after a session
 * that ended without exit, and the About and extras screens. Most tests begin from cleared stores
 * through open or clearStores. The session tests rely on a second start reading what the first run
 * stored.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class MenuTest {
    @Test
    public void startShowsSplashThenMenuWithIcons() throws Exception {
        clearStores();
        start();
        toMenu();
        // Index 11 needs at least twelve icons, loaded by the time the menu shows in state 0.
        assertNotNull(ImageLoader.menuIcons[11]);
    }

    @Test
    public void upWrapsSelectOpensHelpWhichScrollsAndRightKeyExits() throws Exception {
        open(0);
        key(-7, -1, -1, -5);
        assertEquals(2, Navigator.mainCanvas.state);
        assertTrue(ScrollState.scrollingDown && !ScrollState.scrollingUp);
        key(-2);
        assertTrue(ScrollState.scrollingUp);
        key(-7);
        assertEquals(0, Navigator.mainCanvas.state);
        exitBy(-7);
    }

    @Test
    public void helpTextIsWrappedToTheWidthAndBrokenAtHash() {
        InfoPage page = new InfoPage();
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The width is that of three four plus 8 pixels, so in the monospaced font one two three
        // and three four five overflow and wrap; the # forces a break before six, although five
        // six would fit.
        page.setText("one two three four five#six", font.stringWidth("three four") + 8, 200, 0);
        assertEquals("[one two, three four, five, six]", page.lines.toString());
    }

    @Test
    public void exitSavesTheSessionAndTheNextStartShowsNoNotice() throws Exception {
        open(0);
        exitBy(-7, -1, -5);
        start();
        assertFalse(((SplashCanvas) current()).showError);
    }

    @Test
    public void aSessionEndedWithoutExitShowsTheNoticeInTwoStages() throws Exception {
        open(0);
        // Starting again without exiting leaves the stored session unfinished, so this splash
        // carries the notice.
        start();
        SplashCanvas splash = (SplashCanvas) current();
        key(-6);
        assertEquals(2, splash.errorStage);
        assertEquals("Last session ended", ErrorText.line1);
        key(-6);
        assertFalse(splash.showError);
        toMenu();
        start();
        exitBy(-7);
    }

    @Test
    public void aboutAndExtrasReturnToTheMenu() throws Exception {
        open(9);
        assertEquals("SOCCER WORLD CUP 2010\n", message());
        command("Back");
        key(-1, -5);
        assertEquals("App power !", ((List) current()).getTitle());
        key(-5);
        waitFor("alert", () -> current() instanceof Alert);
        key(-7);
        command("Back");
        waitFor("menu", () -> current() == Navigator.mainCanvas);
    }
}
