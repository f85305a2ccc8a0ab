/*
 * Wraps a 100-byte in-memory DataSource in a LengthAwareDataSource with task id 0, a pass-through
 * strict-mode controller and an event registrar that ignores registrations. It checks that open
 * reports all 100 bytes, that a 4096-byte read returns those 100, and that the next read reports
 * end of input.
 */
package ru.yandex.blackwolf.audio;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import org.junit.Test;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.util.Producer;

/** A song already on the device plays to its end (plain JUnit: Robolectric's sandbox would not block the wait). */
public class LengthAwareDataSourceTest {

    /**
     * The 20 s timeout fails the test if a read blocks instead of returning.
     */
    @Test(timeout = 20000)
    public void lastReadOfAStoredSongGetsItsEnd() throws Exception {
        byte[] song = new byte[100];
        DataSource file = new DataSource() {
            private int position;

            @Override public long open(DataSpec spec) {
                // Seeks to the spec's position and returns what is left: at position 0 that is 100
                // - 0 = 100 bytes.
                position = (int) spec.position;
                return song.length - position;
            }

            @Override public int read(byte[] buffer, int offset, int length) {
                // Caps the read at what is left. The first 4096-byte read gets min(4096, 100) =
                // 100, and the second gets min(4096, 0) = 0.
                int count = Math.min(length, song.length - position);
                position += count;
                // A count of 0 becomes -1, the DataSource end-of-input result.
                return count == 0 ? -1 : count;
            }

            @Override public void close() {
            }
        };
        StrictModeController strictMode = new StrictModeController() {
            // Each method runs the given code at once on the calling thread, with no policy
            // change.
            @Override public <T> T callMuted(Producer<T> producer) { return producer.apply(); }
            @Override public <T, E extends Exception> T callThrowing(ThrowingSupplier<T, E> supplier) throws E {
                return supplier.apply();
            }
            @Override public void enablePoliciesAsync() { }
            @Override public void runMuted(Runnable runnable) { runnable.run(); }
        };
        EventRegistrar bus = new EventRegistrar() {
            @Override public void register(EventSubscriber subscriber) { }
            @Override public void unregister(EventSubscriber subscriber) { }
        };
        // task id 0: nothing is downloading, the whole song is there
        LengthAwareDataSource source = new LengthAwareDataSource(strictMode, bus, file, 0L);
        // Length -1 leaves the length open, so the source must find it from the file itself.
        assertEquals(100L, source.open(new DataSpec(Uri.parse("file:///music/a.mp3"), 0, -1)));

        // the player reads in buffers larger than what is left of the song
        assertEquals(100, source.read(new byte[4096], 0, 4096));
        // The second read must report end of input rather than wait for more data.
        assertEquals(-1, source.read(new byte[4096], 0, 4096));
    }
}
