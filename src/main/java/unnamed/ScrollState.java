/*
 * Static scroll flags set by the list painters and read by UiHelper.drawIndicators, plus a shared
 * line height.
 */
package unnamed;

public final class ScrollState {
    public static int lineHeight = 0;
    public static boolean scrollingUp = false, scrollingDown = false;

    public static void setLineHeight(int height) {
        lineHeight = height;
    }

    public static void reset() {
        scrollingUp = false;
        scrollingDown = false;
    }
}
