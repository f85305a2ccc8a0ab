/*
 * Checks that FileHistoryStorage keeps each user's history apart on disk. Every step uses a new
 * storage instance on the same directory, as if the app had restarted, so data can only pass
 * between steps through the files.
 */
package com.yandex.suggest.history.event;

import static org.junit.Assert.assertEquals;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.util.TimestampUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileHistoryStorageTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clearingAnotherUserAfterRestartKeepsStoredHistory() throws Exception {
        File dir = folder.getRoot();
        UserIdentity alice = new UserIdentity.Builder().setUuid("alice").build();
        UserIdentity bob = new UserIdentity.Builder().setUuid("bob").build();
        // Alice's single query is written to disk by an instance that is then dropped.
        new FileHistoryStorage(dir, null, 200).addQuery(alice, "weather", TimestampUtils.currentSeconds());

        // Bob has no stored history. Clearing it must leave Alice's file alone, so her one entry
        // is still read back below.
        new FileHistoryStorage(dir, null, 200).clearHistory(bob);

        assertEquals(1, new FileHistoryStorage(dir, null, 200).getHistory(alice).getHistory().size());
    }
}
