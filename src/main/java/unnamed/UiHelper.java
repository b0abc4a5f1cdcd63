/*
 * Static state shared by the screens, with drawing helpers for the bottom soft-key bar and the
 * scroll arrows. menuLevel counts how deep a list has been opened. requestType tells
 * ContentCanvas.run how to treat a reply: 1 for a schedule, 3 for a profile, 4 for a password, 5
 * for an image setting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class UiHelper {
    public static int screenWidth, screenHeight, initialWidth;
    public static boolean widthChanged = false;
    public static int menuLevel = 0, currentScreen = 0, requestType = 0;

    // the first label belongs to the right soft key (-7, back), the second to the left one (-6, select)
    public static void drawSoftKeys(Graphics g, String right, String left, String centre) {
        int height = g.getFont().getHeight() + 2;
        g.setColor(0xB8143C);
        // The bar is placed from screenWidth and screenHeight, which must hold the screen size
        // before anything paints.
        g.fillRect(0, screenHeight - height, screenWidth, height);
        g.setColor(0xffffff);
        if (left != null) g.drawString(left, 2, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        if (right != null) g.drawString(right, screenWidth - 2, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
        if (centre != null) g.drawString(centre, screenWidth / 2, screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static void drawIndicators(Graphics g) {
        int height = g.getFont().getHeight() + 2;
        // The up arrow sits just below the top bar and the down arrow just above the soft-key bar;
        // each is drawn only when its flag is set and its image is loaded.
        if (ScrollState.scrollingUp && ImageLoader.arrowSource != null) {
            g.drawImage(ImageLoader.arrowSource, screenWidth / 2, height, Graphics.TOP | Graphics.HCENTER);
        }
        if (ScrollState.scrollingDown && ImageLoader.arrowIcon != null) {
            g.drawImage(ImageLoader.arrowIcon, screenWidth / 2, screenHeight - height, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public static void handleScrollSelect() {
        ScrollState.reset();
    }
}
