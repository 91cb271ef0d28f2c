package app.buffer.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets the buffer code falls back on.
 */
public class Charsets {

    /**
     * Used when no charset is given, as in ByteBufferChain.readString(null).
     */
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;
}
