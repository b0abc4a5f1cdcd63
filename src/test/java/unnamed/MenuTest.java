package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void startShowsSplashThenMenuWithIcons() throws Exception {
        clearStores();
        start();
        assertTrue(ImageLoader.loaded);
        toMenu();
        assertEquals(14, ImageLoader.menuIcons.length);
        assertNotNull(ImageLoader.menuIcons[11]);
    }

    @Test
    public void upWrapsToTheLastItemsAndSelectOpensHelp() throws Exception {
        open(0);
        key(-7);
        key(-1, -1, -5);
        assertEquals(2, Navigator.mainCanvas.state);
        assertTrue(ScrollState.scrollingDown);
        assertFalse(ScrollState.scrollingUp);
        key(-2);
        assertTrue(ScrollState.scrollingUp);
        key(-7);
        assertEquals(0, Navigator.mainCanvas.state);
    }

    @Test
    public void helpTextIsWrappedToTheWidthAndBrokenAtHash() {
        InfoPage page = new InfoPage();
        page.setText("one two three four five six seven#eight", 60, 200, 0);
        assertTrue(page.lines.size() > 2);
        assertEquals("eight", page.lines.lastElement());
        assertEquals("one", ((String) page.lines.firstElement()).substring(0, 3));
    }

    @Test
    public void exitSavesTheSessionAndTheNextStartShowsNoNotice() throws Exception {
        open(0);
        key(-7);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        key(-1, -5);
        waitFor("exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertEquals("", new PreferenceStore(null, "saveAsk").read());
        start();
        assertFalse(((SplashCanvas) current()).showError);
    }

    @Test
    public void aSessionEndedWithoutExitShowsTheNoticeInTwoStages() throws Exception {
        open(0);
        start();
        SplashCanvas splash = (SplashCanvas) current();
        assertTrue(splash.showError);
        key(-6);
        assertEquals(2, splash.errorStage);
        assertEquals("Last session ended", ErrorText.line1);
        key(-6);
        assertFalse(splash.showError);
        toMenu();
        start();
        Object midlet = MIDletBridge.getCurrentMIDlet();
        key(-7);
        waitFor("exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void aboutAndExtrasReturnToTheMenu() throws Exception {
        open(9);
        waitFor("about", () -> current() instanceof Form);
        assertEquals("SOCCER WORLD CUP 2010\n", ((StringItem) ((Form) current()).get(0)).getText());
        command("Back");
        waitFor("menu", () -> current() == Navigator.mainCanvas);
        key(-1, -5);
        assertEquals("App power !", ((List) current()).getTitle());
        key(-5);
        waitFor("alert", () -> current() instanceof Alert);
        assertEquals("This service is not available here", ((Alert) current()).getString());
        key(-7);
        command("Back");
        waitFor("menu", () -> current() == Navigator.mainCanvas);
    }
}
