/*
 * Draws a vertical menu of labels with optional icons and moves its selection with the keys. paint
 * sizes each row to the font bar or to the first icon plus 4, whichever is taller, and shifts top
 * so that selectedIndex stays in view. keyPressed wraps the selection. Callers read it through
 * getSelectedIndex and pass new sizes through sizeChanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu {
    private String[] items;
    private Image[] icons;
    private int selectedIndex = 0, top = 0, width, height;

    public MainMenu(byte type, String[] items, Image[] icons) {
        this.items = items;
        this.icons = icons;
        width = UiHelper.screenWidth;
        height = UiHelper.screenHeight;
    }

    public final void paint(Graphics g) {
        int barHeight = g.getFont().getHeight() + 2;
        int rowHeight = barHeight + 4;
        if (icons != null && icons[0] != null && icons[0].getHeight() + 4 > rowHeight) rowHeight = icons[0].getHeight() + 4;
        // At least one row is shown, even when the space left by the bars is smaller than a row.
        int rows = Math.max(1, (height - 2 * barHeight) / rowHeight);
        if (selectedIndex < top) top = selectedIndex;
        if (selectedIndex >= top + rows) top = selectedIndex - rows + 1;
        for (int i = top; i < items.length && i < top + rows; i++) {
            int y = barHeight + (i - top) * rowHeight, x = 4;
            if (i == selectedIndex) {
                g.setColor(0xB8143C);
                g.fillRect(0, y, width, rowHeight);
            }
            if (icons != null && i < icons.length && icons[i] != null) {
                g.drawImage(icons[i], x, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                x += icons[i].getWidth() + 4;
            }
            g.setColor(i == selectedIndex ? 0xffffff : 0);
            // Centres the text vertically in a row that an icon may have made taller.
            g.drawString(items[i], x, y + rowHeight / 2 - barHeight / 2 + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -1) {
            // Adding items.length before the modulo wraps up from the first item to the last.
            selectedIndex = (selectedIndex + items.length - 1) % items.length;
        } else if (keyCode == -2) {
            selectedIndex = (selectedIndex + 1) % items.length;
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void sizeChanged(int w, int h) {
        width = w;
        height = h;
    }
}
