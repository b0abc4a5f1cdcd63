/*
 * Static error message lines and soft-key labels shared between screens.
 */
package unnamed;

public final class ErrorText {
    public static String line1 = "", line2 = "", leftLabel = "", rightLabel = "";
}
