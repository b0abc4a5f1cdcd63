/*
 * Launches the MIDlet in MicroEmulator's headless runner and acts as the phone user. key presses
 * device buttons by key code, command finds the soft button whose command has a given label, and
 * waitFor polls a condition for about five seconds. The tests read the running app's static fields
 * directly. Record stores are files under the user's home, so they survive a restart until
 * clearStores removes them. Calls go start, toMenu, then keys; open does all three from empty
 * stores.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs the real MIDlet under MicroEmulator's Headless and presses the phone's keys. */
final class Phone {
    static void clearStores() {
        // listFiles gives null when the folder is missing, which the loop condition allows.
        File[] stores = new File(System.getProperty("user.home"), ".microemulator/suite-null").listFiles();
        for (int i = 0; stores != null && i < stores.length; i++) stores[i].delete();
    }

    static void start() throws Exception {
        // File-based stores persist across starts, and the system class loader makes the MIDlet's
        // classes the same ones whose static fields the tests read.
        Headless.main(new String[] {"--rms", "file", "--propertiesjad", "soccer.jad", "--appclassloader", "system", "unnamed.Navigator"});
        waitFor("splash", () -> current() instanceof SplashCanvas);
    }

    static void toMenu() throws Exception {
        // Skips the splash with at most 20 presses, stopping once the main canvas shows.
        for (int i = 0; i < 20 && current() != Navigator.mainCanvas; i++) key(-3);
        waitFor("main menu", () -> current() == Navigator.mainCanvas && Navigator.mainCanvas.state == 0);
    }

    /** Starts afresh and selects the main menu's item `down` steps below Match. */
    static void open(int down) throws Exception {
        clearStores();
        start();
        toMenu();
        for (int i = 0; i < down; i++) key(-2);
        key(-5);
        waitFor("item " + down, () -> current() != Navigator.mainCanvas);
    }

    static void key(int... codes) throws Exception {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (int code : codes) {
            for (Object button : DeviceFactory.getDevice().getButtons()) {
                if (((J2SEButton) button).getKeyCode() == code) {
                    input.buttonPressed((J2SEButton) button, '\0');
                    input.buttonReleased((J2SEButton) button, '\0');
                }
            }
            // Two callSerially round trips wait until the display has run the events the press
            // queued, and a further round queued while those ran; await gives up after five
            // seconds without failing.
            for (int i = 0; i < 2; i++) {
                CountDownLatch done = new CountDownLatch(1);
                Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
                done.await(5, TimeUnit.SECONDS);
            }
        }
    }

    static void exitBy(int... codes) throws Exception {
        Object midlet = MIDletBridge.getCurrentMIDlet();
        key(codes);
        // The exit counts as done when the bridge's current MIDlet is no longer the one that ran
        // before the keys.
        waitFor("exit", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Presses the soft key that carries the command with this label. */
    static void command(String label) throws Exception {
        waitFor(label, () -> softKey(label) != 0);
        key(softKey(label));
    }

    private static int softKey(String label) {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command command = ((SoftButton) button).getCommand();
            if (command != null && command.getLabel().equals(label)) return ((J2SEButton) button).getKeyCode();
        }
        // Zero means no soft button carries the label, which command waits out.
        return 0;
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static ContentCanvas screen() {
        return (ContentCanvas) current();
    }

    static String message() throws Exception {
        waitFor("message", () -> current() instanceof Form && ((Form) current()).get(0) instanceof StringItem);
        return ((StringItem) ((Form) current()).get(0)).getText();
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Up to 100 checks 50 ms apart, about five seconds, then one last check decides.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new AssertionError("no " + what + " on " + current());
    }
}
