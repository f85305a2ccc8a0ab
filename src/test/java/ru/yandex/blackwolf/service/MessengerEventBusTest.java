/*
 * Checks that the messenger event bus delivers a posted event to every registered messenger. Each
 * messenger here is backed by a main-looper handler that records the item name from the message
 * data.
 */
package ru.yandex.blackwolf.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.events.Events;

@RunWith(RobolectricTestRunner.class)
public class MessengerEventBusTest {

    @Test
    public void everyRegisteredMessengerGetsTheEvent() {
        List<String> received = new ArrayList<>();
        MessengerEventBus bus = new MessengerEventBus();
        for (int i = 0; i < 2; i++) {
            bus.register(new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                received.add(msg.getData().getString("PARAM_LAST_UPLOADED_ITEM"));
                return true;
            })));
        }

        bus.post(new Events.LastUploadedChanged("a.jpg"));
        // Runs the messages queued on the main looper, so both handlers have run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        // The second messenger got a.jpg too, not only the first.
        assertEquals("a.jpg", received.get(1));
    }
}
