package app.buffer;

import java.util.ArrayDeque;

/**
 * The queue of segments a ByteBufferChain holds, oldest first; peek returns null when it is empty.
 */
public class SegmentList<T> extends ArrayDeque<T> {
}
