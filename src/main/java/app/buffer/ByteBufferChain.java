/*
 * Keeps a queue of heap or direct ByteBuffer segments plus a running byte count, so data written
 * in pieces can be read back as bytes, chars, strings or fixed-size blocks. Reads go through
 * prepare, which drops drained head segments and, when a read spans segments, gathers the bytes
 * into one buffer placed at the head. Drained or merged buffers go to recycle, which keeps
 * suitable heap buffers in a static, lock-guarded priority queue shared by all chains, and obtain
 * hands them back out. The main thread bypasses that queue. Buffers given to write or pushFront
 * belong to the chain afterwards.
 */
package app.buffer;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.buffer.util.Charsets;
import app.player.overlay.ChannelPanel;
import app.player.overlay.PlaybackController;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.PriorityQueue;

import net.media.mpc;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/*
 * 储存数据 块的队列
 * */
@TargetApi(9)
public class ByteBufferChain
{

    /**
     * Readable bytes across all segments; write and pushFront add to it, while readByte, readChar,
     * readFully, copyTo and removeHead subtract. prepare only checks requests against it, so each
     * caller lowers it after consuming.
     */
    public int byteCount = 0;

    /**
     * True when JVM assertions are disabled for this class, which skips every self-check below.
     */
    private static final boolean assertionsOff = !ByteBufferChain.class.desiredAssertionStatus();

    /**
     * Shared by every chain and guarded by poolLock; CapacityComparator puts the smallest capacity
     * at the head, so remove() yields the smallest buffer first.
     */
    public static PriorityQueue<ByteBuffer> sPool = new PriorityQueue(8, new CapacityComparator());

    /**
     * Zero-capacity buffer that prepare returns when no segment is left, so callers get an empty
     * buffer rather than null.
     */
    public static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    public SegmentList<ByteBuffer> segments = new SegmentList();

    /**
     * Applied to the buffer prepare returns, so multi-byte reads from it follow this order.
     */
    public ByteOrder order = ByteOrder.BIG_ENDIAN;

    /**
     * Cap of 0x100000 = 1,048,576 bytes on poolByteCount; recycle checks it before adding, so one
     * accepted buffer can take the total past it.
     */
    public static int maxPoolBytes = 0x100000;


    public int segmentCount()
    {
        return segments.size();
    }

    public boolean isReadable()
    {
        return byteCount > 0;
    }

    /**
     * Returns a heap buffer of at least typical bytes. Pooled buffers are tried only off the main
     * thread and only when typical is not above largestPooled; they come out smallest first, and
     * each one too small is taken out and not put back. Example: pool 8192, 16384, 65536 and
     * typical 10000: 8192 is dropped, 16384 is returned, 65536 stays.
     */
    public static ByteBuffer obtain(int typical)
    {
        if (typical <= largestPooled)
        {
            PriorityQueue<ByteBuffer> simpleStash = getPool();
            if (simpleStash != null)
            {
                synchronized (poolLock)
                {
                    while (simpleStash.size() > 0)
                    {
                        ByteBuffer removed = simpleStash.remove();

                        // Emptying the pool resets largestPooled, so later calls skip the lock
                        // until recycle adds again.
                        if (simpleStash.size() == 0) largestPooled = 0;

                        poolByteCount -= removed.capacity();

                        // Checks that the pool is non-empty exactly when poolByteCount is
                        // non-zero.
                        if (!assertionsOff)
                        {
                            boolean a = simpleStash.size() != 0;
                            boolean b = poolByteCount == 0;

                            if ((a ^ b) == false) throw new AssertionError();
                        }

                        if (removed.capacity() >= typical)
                        {
                            return removed;
                        }
                    }
                }
            }
        }

        // Fresh buffers are at least 8192 bytes, the smallest size recycle keeps, so obtain(100)
        // yields capacity 8192. Callers set the limit themselves, as prepare and copyTo do.
        return ByteBuffer.allocate(Math.max(8192, typical));
    }

    /**
     * Sum of the capacities in sPool; obtain and recycle change it only while holding poolLock.
     */
    public static int poolByteCount = 0;

    public static final Object poolLock = new Object();
    /**
     * Largest capacity recycle keeps: 0x40000 = 262,144 bytes.
     */
    public static int maxPooledCapacity = 0x40000;
    /**
     * Upper bound on capacities added since the pool last emptied; obtain reads it before locking
     * to skip requests no pooled buffer could meet.
     */
    public static int largestPooled = 0;

    /**
     * Puts a heap buffer into the shared pool when it qualifies; otherwise the buffer is simply
     * dropped. Only buffers whose array starts at offset 0 and matches the capacity are kept, so
     * array() indices match buffer indices, as prepare and copyTo assume when they fill array()
     * from index 0.
     */
    public static void recycle(ByteBuffer sl)
    {
        //  不回收任何 DirectBuffer
        if (sl == null) return;
        if (sl.isDirect()) return;

        // 只回收 offset 为 0 且 array 长度等于容量的 buffer
        if (sl.arrayOffset() != 0) return;
        if (sl.array().length != sl.capacity()) return;

        if (sl.capacity() < 8192 )     return;

        //  不回收非常大的buffers
        if (sl.capacity() > maxPooledCapacity) return;

        // On the main thread getPool returns null and the buffer is dropped.
        PriorityQueue<ByteBuffer> simpleStash = getPool();
        if (simpleStash != null) synchronized (poolLock)
        {  //池超出上限时,先移除比新buffer小的buffer
            // While over the cap, evicts from the head, where the smallest buffers sit, stopping
            // at the first one at least as large as sl or once the total is back under the cap.
            // Example: over the cap with 8192 and 65536 pooled and 16384 arriving: 8192 is
            // evicted, then the loop stops at 65536.
            while (poolByteCount > maxPoolBytes && simpleStash.size() > 0 &&
                    simpleStash.peek().capacity() < sl.capacity())
            {
                ByteBuffer removed = simpleStash.remove();
                poolByteCount -= removed.capacity();
            }

            //如果只有大的Buffer留下,并且添加的过多将会导致桶溢出,那就扔掉新的buffer
            if (poolByteCount > maxPoolBytes) return;

            // Refuses a buffer already in the pool, compared by identity, since two later callers
            // would otherwise share one array.
            if (!assertionsOff)
            {
                boolean a = false;

                for (ByteBuffer buffer : sPool)
                {
                    if (buffer == sl)
                    {
                        a = true;
                        break;
                    }
                }


                if (a) throw new AssertionError();
            }

            // Resets position and limit so the next obtain caller gets the full capacity.
            sl.position(0);
            sl.limit(sl.capacity());
            poolByteCount += sl.capacity();
            simpleStash.add(sl);

            if (!assertionsOff)
            {
                boolean a = simpleStash.size() != 0;
                boolean b = poolByteCount != 0;

                if ((a ^ (!b)) == false) throw new AssertionError();
            }

            largestPooled = Math.max(largestPooled, sl.capacity());

        }
    }

    /**
     * Returns null on the main thread, which makes obtain allocate and recycle drop; other threads
     * get sPool. The null check on getMainLooper covers the case where no main looper exists.
     */
    public static PriorityQueue<ByteBuffer> getPool()
    {
        Looper main = Looper.getMainLooper();

        if (main != null && Thread.currentThread() == main.getThread())
        {
            // 主线程不使用池,返回null表示没有可用池
            return null;
        }

        return sPool;
    }

    /**
     * Reads one byte from the head; prepare throws IllegalArgumentException when byteCount is 0.
     */
    public byte readByte(){
        ByteBuffer channelBuffer = prepare(1);
        byte result = channelBuffer.get();
        byteCount--;
        return result;
    }

    /**
     * Appends newBuffer's remaining bytes and returns this. When the last segment has room after
     * its limit the bytes are copied there and newBuffer is recycled; otherwise newBuffer becomes
     * the tail. Either way the caller should not reuse newBuffer.
     */
    public ByteBufferChain write(ByteBuffer newBuffer) {
        //舍弃空buffer块
        if (newBuffer.remaining()<=0) {
            recycle(newBuffer);
            return this;
        }
        if (byteCount>=0) byteCount += newBuffer.remaining();

        //如果最后一块有足够的空间,那就在里面追加
        if (segments.size() > 0) {
            ByteBuffer last = segments.getLast();
            // Only space after limit counts; bytes already read before position are not reused.
            if ((last.capacity() - last.limit()) >= newBuffer.remaining()) {
                // Example: last has capacity 8192, position 100 and limit 3000, and 2000 bytes
                // arrive: they land at 3000..5000, limit becomes 5000, and reset puts position
                // back at 100.
                last.mark();
                last.position(last.limit());
                last.limit(last.capacity());
                last.put(newBuffer);
                last.limit(last.position());
                last.reset();
                recycle(newBuffer);
            } else {
                segments.addLast(newBuffer);
            }
        } else {
            segments.addLast(newBuffer);
        }

        // prepare(0) removes drained head segments; it throws if byteCount is negative.
        prepare(0);
        return this;
    }

    /**
     * Decodes each segment on its own with charset, or Charsets.DEFAULT when null, and leaves
     * byteCount and the segment list unchanged.
     */
    public String readString(Charset charset) {
        if (charset==null) charset = Charsets.DEFAULT;
        StringBuilder sb = new StringBuilder();
        for(ByteBuffer sl : segments) {
            byte[] b;
            int off;
            int len;
            // A direct buffer has no accessible array, so its bytes are copied out with get, which
            // advances its position; heap buffers are decoded from their array without moving
            // position.
            if (sl.isDirect()) {
                b = new byte[sl.remaining()];
                off = 0;
                len = sl.remaining();
                sl.get(b);
            } else {
                b = sl.array();
                off = sl.arrayOffset() + sl.position();
                len = sl.remaining();
            }
            sb.append(new String(b, off, len, charset));
        }
        return sb.toString();
    }

    /**
     * Makes the head segment hold at least length readable bytes and returns it set to order,
     * consuming nothing. Returns EMPTY when no segment is left, which only happens when length is
     * not above byteCount, for example prepare(0).
     */
    public final ByteBuffer prepare(int length) {
        if (byteCount < length) throw new IllegalArgumentException("count : " + byteCount + "/" + length);

        //移除所有已读完的buffer
        ByteBuffer channelBuffer = null;
        while ((channelBuffer = segments.peek()) != null && !channelBuffer.hasRemaining()) {
            recycle(segments.remove());
        }

        if (channelBuffer == null) return EMPTY;

        //如果这个buffer不够请求的数量,那么创建一个新buffer,把后面的数据拷贝进去
        if (channelBuffer.remaining() < length) {
            //比如说你要读取42字节，但是buffer只有10字节，那就扫描接下来的buffer链，然后拿剩下所有的
            ByteBuffer newChannelBuffer = obtain(length);
            // obtain may give more capacity than asked; limiting to length keeps the merged
            // buffer's remaining equal to the bytes copied in.
            newChannelBuffer.limit(length);
            byte[] readData = newChannelBuffer.array();
            int currentBufferStart = 0;

            ByteBuffer removed = null;
            // Example: length 5, head holds 3 bytes and the next segment 10: 3 are copied and that
            // head recycled, 2 more are copied, the loop breaks with 8 left, and that segment goes
            // back in front.
            while (currentBufferStart < length) {
                removed = segments.remove();
                int copyEnd = Math.min(length - currentBufferStart, removed.remaining());
                removed.get(readData, currentBufferStart, copyEnd);
                currentBufferStart += copyEnd;
                if (removed.remaining() == 0) {
                    recycle(removed);
                    removed = null;
                } else break;
            }
            if (removed != null && removed.remaining() > 0) segments.addFirst(removed);
            // Added after the remainder so the merged bytes are read first.
            segments.addFirst(newChannelBuffer);
            channelBuffer = newChannelBuffer;
        }
        return channelBuffer.order(order);
    }

    /**
     * Moves length bytes to target in order. Whole segments go to target.write and change owner; a
     * segment crossing the boundary has its leading bytes copied into an obtained buffer and keeps
     * the rest here. Example: length 100 with segments of 60 and 70: the 60-byte segment moves, 40
     * bytes are copied, 30 stay at the head.
     */
    public  void copyTo(ByteBufferChain target, int length) {
        if (byteCount < length) throw new IllegalArgumentException("length");
        int currentPosition = 0;
        while (currentPosition < length) {
            ByteBuffer segmentCapable = segments.remove();
            if (segmentCapable.remaining()==0) {
                recycle(segmentCapable);
            } else {
                int segmentCapableEnd = currentPosition + segmentCapable.remaining();
                if (segmentCapableEnd <= length) {
                    target.write(segmentCapable);
                    currentPosition = segmentCapableEnd;
                } else {
                    //部分复制：只取需要的字节，剩余部分放回队首
                    int read = length - currentPosition;
                    ByteBuffer part = obtain(read);
                    part.limit(read);
                    byte[] data = part.array();
                    segmentCapable.get(data, 0, read);
                    target.write(part);
                    segments.addFirst(segmentCapable);
                    if (!assertionsOff && part.capacity() < read) throw new AssertionError();
                    if (!assertionsOff && part.position() != 0) throw new AssertionError();
                    break;
                }
            }
        }
        // Lowered once at the end; target's count rose through its own write calls.
        byteCount -= length;
    }

    /**
     * Recycles every segment and zeroes byteCount, so buffers handed in earlier may end up in the
     * pool.
     */
    public void clear() {
        while (segments.size() > 0) {
            recycle(segments.remove());
        }
        if (!assertionsOff) {
             if (segments.size() != 0) throw new AssertionError();
        }
        byteCount = 0;
    }

    /**
     * Puts newBuffer's remaining bytes before everything else. Unlike write, it does not remove
     * drained head segments.
     */
    public void pushFront(ByteBuffer newBuffer) {
        //舍弃空buffer块
        if (newBuffer.remaining()<=0) {
            recycle(newBuffer);
            return;
        }

        if (byteCount>=0) byteCount += newBuffer.remaining();
        if (segments.size() > 0) {
            ByteBuffer first = segments.getFirst();
            // Reuses the head's already-read space when it is large enough. Example: head position
            // 50 and 20 new bytes: position moves to 30, the bytes fill 30..50, reset returns to
            // 30, and newBuffer is recycled.
            if (first.position() >= newBuffer.remaining()) {
                first.position(first.position() - newBuffer.remaining());
                first.mark();
                first.put(newBuffer);
                first.reset();
                recycle(newBuffer);
                return;
            }
        }
        segments.addFirst(newBuffer);
        return;
    }

    public char readChar() {
        ByteBuffer channelBuffer = prepare(1);
        // The byte is sign-extended before narrowing, so 0xE9 becomes U+FFE9, not U+00E9; only
        // bytes 0 to 0x7F map directly.
        char result = (char) channelBuffer.get();
        byteCount--;
        return result;
    }

    /**
     * Decodes the buffered bytes, then empties the chain through clear, recycling its segments.
     */
    public String readAndClearString(Charset charset) {
        String result = readString(charset);
        clear();
        return result;
    }

    /**
     * Hands the head segment to the caller, who then owns it, and subtracts its remaining bytes.
     */
    public ByteBuffer removeHead() {
        ByteBuffer result = segments.remove();
        byteCount -= result.remaining();
        return result;
    }

    /**
     * Fills all of readDst, or throws IllegalArgumentException before reading anything when fewer
     * bytes are buffered.
     */
    public void readFully(byte[] readDst) {
        int length = readDst.length;
        if (byteCount < length) {
            throw new IllegalArgumentException("length");
        }
        int dstPos = 0;
        int remaining = length;
        //按顺序逐块读取字节
        while (remaining>0) {
            // A drained head gives copyLen 0 and is just removed on this pass.
            ByteBuffer segment = segments.peek();
            int copyLen = Math.min(segment.remaining(), remaining);
            segment.get(readDst, dstPos, copyLen);
            dstPos += copyLen;
            //如果buffer没其他可读的，那就移除并回收它
            if (segment.remaining() == 0) {
                ByteBuffer removed = segments.remove();
                if (!assertionsOff && segment != removed) throw new AssertionError();
                recycle(segment);
            }
            remaining -= copyLen;
        }

        this.byteCount -= length;
    }

    /**
     * Orders buffers by capacity, smallest first, which decides what the pool hands out first.
     * Most other static members cast their Object arguments and forward one call, throwing
     * ClassCastException on a wrong type.
     */
    public static final class CapacityComparator implements Comparator {

        public static boolean flag;

        public static boolean alwaysTrue() {
            return true;
        }

        @Override
        public final int compare(Object first, Object second) {
            ByteBuffer left = (ByteBuffer)first;
            ByteBuffer right = (ByteBuffer)second;
            // Compares rather than subtracting; equal capacities give 0, leaving their order to
            // the queue.
            return left.capacity() == right.capacity()?0:(left.capacity() > right.capacity()?1:-1);
        }

        public static mpc getInstance()
        {
            return mpc.getInstance();
        }

        /**
         * Builds len chars, each the short at data[off + i] XORed with des and cut to 16 bits;
         * short 0x48 with des 0x01 gives char 0x49. Throws for ranges outside data or a negative
         * len.
         */
        public static String decodeChars(short[] data,int off,int len,int des)
        {
            char[] ss = new char[len];
            for (int i = 0; i < len; i++)
            {
                ss[i] = (char) (data[off + i] ^ des);
            }
            return new String(ss);
        }

        public static boolean postDelayed(Object handler, Object runnable, long delayMillis)
        {
            return ((Handler)handler).postDelayed((Runnable)runnable, delayMillis);
        }

        public static void setScreenScale(Object videoView, int scale)
        {
            ((IjkVideoView)videoView).setScreenScale(scale);
        }

        public static void setLayoutManager(Object list, Object layoutManager)
        {
            ((RecyclerView)list).setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        }

        public static void restoreSelection(Object panel)
        {
            ((ChannelPanel)panel).restoreSelection();
        }

        public static void showAtLocation(Object popup, Object parent, int gravity, int x, int y)
        {
            ((PopupWindow)popup).showAtLocation((View)parent, gravity, x, y);

        }

        public static void release(Object player)
        {
            ((GVideoPlayer)player).release();
        }

        public static String getSplashPng(Object settings)
        {
            return ((MySettings)settings).getSplashPng();
        }

        public static int getWidth(Object layout)
        {
            return ((LinearLayout)layout).getWidth();
        }

        public static boolean onError(Object listener, Object player, int what, int extra)
        {
            return ((IMediaPlayer.OnErrorListener)listener).onError((IMediaPlayer)player, what, extra);
        }

        public static boolean isPlaying(Object controller)
        {
            return ((PlaybackController)controller).isPlaying();
        }
    }
}
