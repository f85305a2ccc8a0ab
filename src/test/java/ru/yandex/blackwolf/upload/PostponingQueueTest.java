/*
 * Checks PostponingQueue, which hands out upload items one at a time. A callback may postpone an
 * item by returning a delay, and a postponed item comes back after the others once its delay has
 * passed. A stop check can end the queue early. The items are bare proxies that only know their
 * id.
 */
package ru.yandex.blackwolf.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PostponingQueueTest {

    /** An upload item that only knows its id. */
    private static UploadItem item(long id) {
        // Any method other than the four handled below throws, so the test fails if the queue asks
        // the item for anything more.
        return (UploadItem) Proxy.newProxyInstance(UploadItem.class.getClassLoader(), new Class<?>[]{UploadItem.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getId":
                            return id;
                        case "hashCode":
                            return (int) id;
                        case "equals":
                            // Equality is by identity, matching the assertEquals checks against
                            // the same proxy instances.
                            return proxy == args[0];
                        case "toString":
                            return "item" + id;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    public void postponedUploadComesAfterTheOthersOnceDue() {
        UploadItem first = item(1);
        UploadItem second = item(2);
        Map<Long, Integer> delays = new HashMap<>();
        delays.put(1L, 500);
        List<Long> offered = new ArrayList<>();
        // Records each offered id and returns that id's delay only once, because remove clears it:
        // item 1 gets 500 the first time and null the next.
        PostponingQueue queue = new PostponingQueue(Arrays.asList(first, second), it -> {
            offered.add(it.getId());
            return delays.remove(it.getId());
        }, () -> false, 100);

        // Trace: item 1 is offered and postponed with a delay of 500; item 2 is offered, gets
        // null, and is returned.
        assertEquals(second, queue.next());
        assertEquals(Arrays.asList(1L), queue.getPostponedIds());
        // Once it is due, item 1 is offered again, now gets a null delay, and is returned.
        assertEquals(first, queue.next());
        assertNull(queue.next());
        // The offer order 1, 2, 1 shows that the postponed item was asked a second time.
        assertEquals(Arrays.asList(1L, 2L, 1L), offered);
    }

    @Test
    public void stopRequestEndsTheQueue() {
        // The stop check returns true, so next() gives null even though an item is waiting.
        PostponingQueue queue = new PostponingQueue(Arrays.asList(item(1)), it -> null, () -> true, 100);

        assertNull(queue.next());
    }
}
