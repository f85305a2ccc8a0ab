/*
 * Follows a chain of two commands, collecting into a list each request they send instead of
 * passing it to a service. The trigger command must send exactly one request, an
 * OnPowerConnectedCommandRequest. Feeding that request to ServiceCommand must then append exactly
 * one ObtainItemsHashCommandRequest.
 */
package ru.yandex.blackwolf.gallery.data.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

/** The start-up trigger leads, on current Android versions, straight to hashing the gallery items. */
@RunWith(RobolectricTestRunner.class)
public class HashOnChargeTest {

    @Test
    public void triggerAsksForPowerConnectedWhichAsksForHashes() {
        List<CommandRequest> sent = new ArrayList<>();

        new CheckHashCalculationTriggerCommand(ApplicationProvider.getApplicationContext(), sent::add)
                .execute(new CheckHashCalculationTriggerCommandRequest());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof OnPowerConnectedCommandRequest);

        // The request the first command sent is handed to the second command unchanged. The same
        // list keeps collecting, so index 1 holds the second command's output.
        new ServiceCommand(sent::add).execute((OnPowerConnectedCommandRequest) sent.get(0));
        assertEquals(2, sent.size());
        assertTrue(sent.get(1) instanceof ObtainItemsHashCommandRequest);
    }
}
