/*
 * Fills the shared error text with a notice that the last session went unsaved.
 */
package unnamed;

public final class ErrorScreen {
    public ErrorScreen(Navigator navigator) {
        ErrorText.line1 = "Last session ended";
        ErrorText.line2 = "without being saved";
        ErrorText.leftLabel = "OK";
        ErrorText.rightLabel = "OK";
    }
}
