package app.util;

/**
 * Starts StringBuilders holding given text, so callers can chain the rest.
 */
public class StringUtil {

    /**
     * A builder holding text; null is written as "null".
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * A builder holding first followed by second; a null one is written as "null".
     */
    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
