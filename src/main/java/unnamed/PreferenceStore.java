/*
 * Keeps one UTF-8 string per name in a record store, as its first record. read gives "" when the
 * store is empty or access fails. write replaces record 1, or adds it when the store has none.
 * Each call opens and closes the store.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

public final class PreferenceStore {
    private String name;

    public PreferenceStore(Canvas screen, String name) {
        this.name = name;
    }

    public final String read() {
        String text = "";
        try {
            // Passing true creates the store on first use.
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                if (data != null) text = new String(data, "UTF-8");
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Exception in PreferenceStore read =" + ex);
        }
        return text;
    }

    public final void write(String text) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = text.getBytes("UTF-8");
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Exception in PreferenceStore write =" + ex);
        }
    }
}
