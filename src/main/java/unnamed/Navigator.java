/*
 * MIDlet entry point that creates the two canvases and offers static navigation. startApp stores
 * the instance, builds the content screen and the main canvas once, and shows the splash. show
 * switches the display through the stored instance, so it works only after startApp has run.
 * showExtras lists the service items, and their commands come back to commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class Navigator extends MIDlet implements CommandListener {
    public static boolean touchMode = false;
    public static MainCanvas mainCanvas;
    private static Navigator midlet;
    ContentCanvas screen;

    protected final void startApp() {
        // startApp runs again after a pause; returning early keeps the existing screens and their
        // state.
        if (screen != null) return;
        midlet = this;
        screen = new ContentCanvas(this);
        mainCanvas = new MainCanvas(this);
        show(new SplashCanvas(this));
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exit() {
        notifyDestroyed();
    }

    public static void show(Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(displayable);
    }

    // "App power !" is the maker's online service: here a plain list that says it is not available
    public static void showExtras() {
        String[] items = {"Updates", "More Applications", "Share", "Write Review", "Rate", "Report Bug", "Feedback"};
        List list = new List("App power !", List.IMPLICIT, items, null);
        list.addCommand(new Command("Back", Command.BACK, 0));
        list.setCommandListener(midlet);
        show(list);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            show(mainCanvas);
        } else {
            Alert alert = new Alert("App power !", "This service is not available here", null, AlertType.INFO);
            // The alert is shown over the list, and the list comes back once the alert is
            // dismissed.
            Display.getDisplay(this).setCurrent(alert, displayable);
        }
    }
}
