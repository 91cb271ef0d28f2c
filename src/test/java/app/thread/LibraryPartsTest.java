/*
 * Tests small library pieces: an accumulator that gathers one unit of a chosen type after a
 * three-byte start code, three comparators, a thread factory, a shape that copies its curve list,
 * and tasks that forward an error, log a decoder start or stop a player through objects they look
 * up when run.
 */
package app.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import app.buffer.ByteBufferChain;
import app.curve.CurvePoints;
import app.curve.shape.ShapeData;
import app.decoder.DecoderHost;
import app.decoder.DecoderInitializedTask;
import app.decoder.buffer.ByteAccumulator;
import app.decoder.task.PlayerController;
import app.decoder.task.PlayerStopTask;
import app.decoder.task.SortKey;
import app.player.callbacks.ComparatorHelper;
import app.player.callbacks.ErrorNotifier;
import app.player.callbacks.RetryTask;
import app.player.callbacks.SortEntry;
import app.settings.DecoderInfo;
import app.settings.handler.base.callback.Sink;
import app.settings.holder.SettingsHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void accumulatorCollectsOneUnitAfterItsStartCode() {
        // Until setActive gives this unit's type, 7, appends add nothing and skip(0) returns
        // false; setActive(8) names another type.
        ByteAccumulator unit = new ByteAccumulator(7, 2);
        unit.append(new byte[] {9}, 0, 1);
        unit.setActive(8);
        unit.append(new byte[] {9}, 0, 1);
        assertFalse(unit.skip(0));
        unit.setActive(7);
        // The last argument is an end index, so bytes 1, 2 and 3 of the array are appended.
        unit.append(new byte[] {9, 1, 2, 3}, 1, 4);
        unit.append(new byte[] {4, 0, 0}, 0, 3);
        // skip(2) drops the last two bytes and ends the unit: 3 start-code bytes + 3 + 3 = 9
        // written, 9 - 2 = 7 kept.
        assertTrue(unit.skip(2));
        assertArrayEquals(new byte[] {0, 0, 1, 1, 2, 3, 4}, Arrays.copyOf(unit.buffer, unit.writePos));
        assertTrue(unit.stopped);
        // A stopped unit ignores appends.
        unit.append(new byte[] {5}, 0, 1);
        assertEquals(7, unit.writePos);

        unit.setActive(7);
        // A second setActive while active throws; after reset the unit starts again with only the
        // three start-code bytes.
        assertThrows(IllegalStateException.class, () -> unit.setActive(7));
        unit.reset();
        unit.setActive(7);
        assertEquals(3, unit.writePos);
    }

    static SortEntry entry(long value) {
        SortEntry entry = new SortEntry();
        entry.key = new SortKey();
        entry.key.value = value;
        return entry;
    }

    static Record.RecordIndex index(int value) {
        Record.RecordIndex index = new Record.RecordIndex();
        index.index = value;
        return index;
    }

    @Test
    public void comparatorsSortSmallestFirstAndShapesKeepTheirCurves() throws Exception {
        // The extreme keys check ordering over the whole long range, where comparing by
        // subtraction would overflow.
        SortEntry a = entry(Long.MIN_VALUE), b = entry(3), c = entry(Long.MAX_VALUE);
        List<SortEntry> entries = new ArrayList<>(List.of(c, a, b));
        entries.sort(new ComparatorHelper(null));
        assertEquals(List.of(a, b, c), entries);

        Record.RecordIndex x = index(-2), y = index(0), z = index(5);
        List<Record.RecordIndex> records = new ArrayList<>(List.of(z, x, y));
        records.sort(new Record.RangeComparator());
        assertEquals(List.of(x, y, z), records);

        ByteBuffer small = ByteBuffer.allocate(1), big = ByteBuffer.allocate(9);
        List<ByteBuffer> buffers = new ArrayList<>(List.of(big, small));
        buffers.sort(new ByteBufferChain.CapacityComparator());
        assertSame(small, buffers.get(0));

        String[] name = new String[1];
        // The factory names its thread exactly as given, with no number added.
        Thread thread = new NamedThreadFactory("worker").newThread(() -> name[0] = Thread.currentThread().getName());
        thread.start();
        thread.join();
        assertEquals("worker", name[0]);

        PointF start = new PointF(1, 2);
        CurvePoints curve = new CurvePoints(start, new PointF(), new PointF());
        List<CurvePoints> chain = new ArrayList<>(List.of(curve));
        // ShapeData copies the list but not the points in it: clearing chain leaves the shape its
        // curve, while moving curve.end shows through.
        ShapeData shape = new ShapeData(start, true, chain);
        chain.clear();
        curve.end.set(5, 6);
        assertEquals(List.of(curve), shape.curves);
        assertEquals(6f, shape.curves.get(0).end.y, 0f);
        // toString puts no separator between the curve count and closed.
        assertEquals("ShapeData{numCurves=1closed=true}", shape.toString());
    }

    @Test
    public void tasksReportToWhatTheyFind() {
        IOException error = new IOException("read failed");
        Object[] seen = new Object[2];
        RetryTask task = new RetryTask();
        task.code = 42;
        task.callback = (Sink) (code, e) -> {
            seen[0] = code;
            seen[1] = e;
        };
        // ErrorNotifier hands the task's code and the error to the task's callback.
        new ErrorNotifier(task, error).run();
        assertArrayEquals(new Object[] {42, error}, seen);

        SettingsHolder holder = new SettingsHolder();
        DecoderHost host = new DecoderHost();
        host.state = holder;
        ShadowLog.clear();
        // With no listener in the holder the task logs nothing; with a DecoderInfo it logs the
        // info's name, then the decoder name, under the EventLogger tag.
        new DecoderInitializedTask(host, "audio", 1, 2).run();
        assertTrue(ShadowLog.getLogsForTag("EventLogger").isEmpty());
        holder.listener = new DecoderInfo("video");
        new DecoderInitializedTask(host, "audio", 1, 2).run();
        assertEquals("decoderInitialized [video, audio]", ShadowLog.getLogsForTag("EventLogger").get(0).msg);

        PlayerController controller = new PlayerController();
        // With no holder on the controller the stop task throws NullPointerException; once a
        // holder is set it runs through.
        assertThrows(NullPointerException.class, new PlayerStopTask(controller, 0)::run);
        controller.holder = holder;
        new PlayerStopTask(controller, 0).run();
    }
}
