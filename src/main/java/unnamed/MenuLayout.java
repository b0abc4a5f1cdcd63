/*
 * Holds a menu position; init only resets it to the first item.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuLayout {
    public int currentIndex = 0;

    public final void init(String[] items, Image[] icons, int width, int height, boolean grid, int itemHeight) {
        currentIndex = 0;
    }
}
