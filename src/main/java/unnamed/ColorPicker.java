/*
 * Lets the user pick a background colour from a grid of twelve swatches, four across and three
 * down, and keeps the choice between runs. paint draws the grid and frames the swatch at
 * selectedIndex. keyPressed either moves that selection or applies the colour to
 * MainCanvas.backgroundColor and the "bgcolor" store. keyReleased clears the pressed flag, which
 * paint uses to draw a second, outer frame while the key is held.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ColorPicker {
    private static final int[] colors = {0xffffff, 0xffff99, 0xccffcc, 0x99ccff, 0xffcc99, 0xff9999,
        0xcc99ff, 0xcccccc, 0x66cc66, 0x6699cc, 0xcc6666, 0x999999};
    private Canvas canvas;
    private PreferenceStore colorStore;
    private int selectedIndex = 0;
    private boolean pressed = false;

    public ColorPicker(Canvas canvas) {
        this.canvas = canvas;
        colorStore = new PreferenceStore(canvas, "bgcolor");
    }

    /**
     * Returns the stored colour as an int; an unset or non-numeric value makes parseInt throw,
     * which gives -1.
     */
    public final int loadColor() {
        try {
            return Integer.parseInt(colorStore.read());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public final void paint(Graphics g) {
        int width = canvas.getWidth(), barHeight = g.getFont().getHeight() + 2;
        // The cell side fits four columns across the width and three rows between the title and
        // soft-key bars; e.g. 240x320 with 16-pixel bars gives min(60, 96) = 60.
        int size = Math.min(width / 4, (canvas.getHeight() - 2 * barHeight) / 3);
        g.setColor(0xB8143C);
        g.fillRect(0, 0, width, barHeight);
        g.setColor(0xffffff);
        g.drawString("Set Background Color", width / 2, 0, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < colors.length; i++) {
            int x = (width - 4 * size) / 2 + (i % 4) * size, y = barHeight + (i / 4) * size;
            g.setColor(colors[i]);
            g.fillRect(x + 3, y + 3, size - 6, size - 6);
            if (i == selectedIndex) {
                g.setColor(0);
                g.drawRect(x + 1, y + 1, size - 3, size - 3);
                if (pressed) g.drawRect(x, y, size - 1, size - 1);
            }
        }
        UiHelper.drawSoftKeys(g, "Back", "Select", null);
    }

    public final void keyPressed(int keyCode) {
        // Left and right move one cell, up and down move a whole row of four; adding colors.length
        // before the modulo keeps the index non-negative, e.g. index 1 going up gives (1 + 12 - 4)
        // % 12 = 9.
        int step = keyCode == -3 ? -1 : keyCode == -4 ? 1 : keyCode == -1 ? -4 : keyCode == -2 ? 4 : 0;
        selectedIndex = (selectedIndex + colors.length + step) % colors.length;
        // Select keys leave the step at zero, so the colour applied is the one already framed.
        if (keyCode == -5 || keyCode == -6) {
            pressed = true;
            MainCanvas.backgroundColor = colors[selectedIndex];
            colorStore.write(String.valueOf(colors[selectedIndex]));
        }
    }

    public final void keyReleased(int keyCode) {
        pressed = false;
    }
}
