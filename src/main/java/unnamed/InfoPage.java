/*
 * Wraps a text into lines that fit the screen width and shows a scrolling page of them. setText
 * splits the text at each '#', breaks every paragraph to fit width - 8 pixels and sets the first
 * visible line. paint draws as many lines as fit below the title bar and sets the ScrollState
 * flags for the arrows. keyPressed moves top by one line within those bounds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InfoPage {
    public static boolean active = false;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Vector lines = new Vector();
    private int top = 0, width, height;

    // wraps the text to the width; '#' starts a new line
    public final void setText(String text, int w, int h, int firstLine) {
        width = w;
        height = h;
        top = firstLine;
        lines.removeAllElements();
        int start = 0;
        // Using <= keeps a final empty paragraph, so "a#" gives "a" and then "".
        while (start <= text.length()) {
            int end = text.indexOf('#', start);
            if (end < 0) end = text.length();
            String line = text.substring(start, end).trim();
            while (font.stringWidth(line) > width - 8) {
                // Shrinks the cut until the prefix fits, then moves it back to the last space
                // before it, so words stay whole when the line has a space.
                int cut = line.length() - 1;
                while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width - 8) cut--;
                int space = line.lastIndexOf(' ', cut);
                if (space > 0) cut = space;
                lines.addElement(line.substring(0, cut).trim());
                line = line.substring(cut).trim();
            }
            lines.addElement(line);
            start = end + 1;
        }
    }

    private int rows() {
        // Lines fit between the title and bottom bars; a 12-pixel font on a 320-pixel screen gives
        // (320 - 28) / 12 = 24.
        return (height - 2 * (font.getHeight() + 2)) / font.getHeight();
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        int y = font.getHeight() + 2;
        for (int i = top; i < lines.size() && i < top + rows(); i++) {
            g.drawString((String) lines.elementAt(i), 4, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
        }
        ScrollState.scrollingUp = top > 0;
        ScrollState.scrollingDown = top + rows() < lines.size();
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -1 && top > 0) {
            top--;
        } else if (keyCode == -2 && top + rows() < lines.size()) {
            top++;
        }
    }
}
