// Stand-in for the maker's engine library, which cannot be had: only the members the program calls.
// validate is the engine's licence validation and always refuses; showAbout shows the suite's name and version.
package migitalEngine;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

public final class EngineMidlet implements CommandListener {
    private Canvas canvas;

    private EngineMidlet(Canvas canvas) {
        this.canvas = canvas;
    }

    public static void validate(Canvas canvas) {
        Alert alert = new Alert("Validation", "Validation failed", null, AlertType.ERROR);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(alert, canvas);
    }

    public static void showAbout(Canvas canvas) {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Form about = new Form("About");
        String name = midlet.getAppProperty("MIDlet-Name"), version = midlet.getAppProperty("MIDlet-Version");
        if (name != null) about.append(name + "\n");
        if (version != null) about.append("Version " + version);
        about.addCommand(new Command("Back", Command.BACK, 0));
        about.setCommandListener(new EngineMidlet(canvas));
        Display.getDisplay(midlet).setCurrent(about);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(canvas);
    }
}
