package unnamed;

import javax.microedition.lcdui.Canvas;

// keeps the schedule between runs; "saveAsk" holds "Error" from the start of a session until Exit saves it
public final class SessionStore {
    private PreferenceStore scheduleStore, saveAskStore;

    public SessionStore(Canvas screen) {
        scheduleStore = new PreferenceStore(screen, "schedule");
        saveAskStore = new PreferenceStore(screen, "saveAsk");
    }

    public final String load() {
        saveAskStore.write("Error");
        return scheduleStore.read();
    }

    public final void save(String data) {
        scheduleStore.write(data);
        saveAskStore.write("");
    }
}
