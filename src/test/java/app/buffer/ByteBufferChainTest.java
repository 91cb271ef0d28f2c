/*
 * Checks ByteBufferChain as a queue of byte buffers: reads in write order, string reads that leave
 * their bytes, pushing to the front, moving bytes between chains, refusing reads longer than what
 * is held, and a static buffer pool that keeps and hands out buffers only off the main thread.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteBufferChainTest {

    static ByteBuffer bytes(String text) {
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsWhatWasWrittenInOrder() {
        ByteBufferChain chain = new ByteBufferChain().write(bytes("ab")).write(bytes("cdef"));
        assertEquals('a', chain.readChar());
        assertEquals('b', chain.readByte());
        // readString leaves its bytes in place: after pushFront adds two more, byteCount is 2 + 4
        // = 6.
        assertEquals("cdef", chain.readString(null));
        chain.pushFront(bytes("xy"));
        assertEquals(6, chain.byteCount);
        ByteBufferChain target = new ByteBufferChain();
        // copyTo moves the first three bytes, x, y and c, out of chain, leaving d, e and f for
        // readFully.
        chain.copyTo(target, 3);
        assertEquals("xyc", target.readString(StandardCharsets.UTF_8));
        assertEquals(2, target.segmentCount());
        // prepare(3) joins the two segments, xy and c, into one buffer of three bytes, with c at
        // index 2.
        assertEquals('c', target.prepare(3).get(2));
        assertEquals(1, target.segmentCount());
        assertEquals(3, target.removeHead().remaining());
        assertEquals(0, target.byteCount);

        byte[] rest = new byte[3];
        chain.readFully(rest);
        assertEquals("def", new String(rest, StandardCharsets.UTF_8));
        assertFalse(chain.isReadable());
        chain.write(bytes("g")).clear();
        assertEquals(0, chain.segmentCount());
        assertFalse(chain.isReadable());
    }

    @Test
    public void shortChainsRefuseReads() {
        ByteBufferChain chain = new ByteBufferChain();
        // Each read longer than the chain throws IllegalArgumentException and takes nothing: all
        // three bytes are still there at the end.
        assertThrows(IllegalArgumentException.class, chain::readByte);
        chain.write(bytes("abc"));
        assertThrows(IllegalArgumentException.class, () -> chain.readFully(new byte[4]));
        assertThrows(IllegalArgumentException.class, () -> chain.copyTo(new ByteBufferChain(), 4));
        assertEquals("abc", chain.readString(null));
        assertEquals(3, chain.byteCount);
    }

    @Test
    public void poolServesOnlyOffTheMainThread() throws Exception {
        // The pool is static and shared between tests, so it is reset first.
        ByteBufferChain.sPool.clear();
        ByteBufferChain.poolByteCount = 0;
        ByteBufferChain.largestPooled = 0;
        // The test runs on Robolectric's main thread, where recycle keeps nothing.
        ByteBufferChain.recycle(ByteBuffer.allocate(8192));
        assertEquals(0, ByteBufferChain.sPool.size());

        ByteBuffer kept = ByteBuffer.allocate(16384);
        ByteBuffer[] got = new ByteBuffer[2];
        Thread worker = new Thread(() -> {
            ByteBufferChain.recycle(ByteBuffer.allocateDirect(8192));
            ByteBufferChain.recycle(ByteBuffer.allocate(8191));
            ByteBufferChain.recycle(ByteBuffer.allocate(0x40001));
            ByteBufferChain.recycle(ByteBuffer.wrap(new byte[20000], 0, 16384).slice());
            ByteBufferChain.recycle(ByteBuffer.allocate(8192));
            kept.position(100);
            ByteBufferChain.recycle(kept);
            // Two obtains empty the pool, so of the six buffers recycled only kept and one buffer
            // of capacity 8192 were pooled; obtain(10000) gets kept, the only one large enough,
            // with position reset to 0 and limit at its full 16384.
            got[0] = ByteBufferChain.obtain(10000);
            got[1] = ByteBufferChain.obtain(10);
        });
        worker.start();
        worker.join();
        assertSame(kept, got[0]);
        assertEquals(0, kept.position());
        assertEquals(16384, kept.limit());
        assertTrue(got[1] != kept && got[1].capacity() == 8192);
        assertEquals(0, ByteBufferChain.sPool.size());
        assertEquals(0, ByteBufferChain.poolByteCount);
    }
}
