/*
 * Checks that HistoryPuller gives a registered user with no stored history the history kept under
 * UserIdentity.DEFAULT. The test uses an in-memory storage backed by a map and a registry listing
 * DEFAULT and alice. With NewUserPullFilter, pulling for alice returns the single default entry.
 */
package com.yandex.suggest.history.puller;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.history.event.UserHistoryStorage;
import com.yandex.suggest.history.event.UserRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HistoryPullerTest {

    @Test
    public void aUserWithNoStoredHistoryGetsTheLocalHistory() throws Exception {
        final UserIdentity alice = new UserIdentity.Builder().setUuid("alice").build();
        // Created with 200, the same value the storage reports as its version. It holds one query,
        // "weather", at timestamp 100.
        final UserHistoryBundle local = new UserHistoryBundle(200);
        local.addQuery("weather", 100);
        final Map<UserIdentity, UserHistoryBundle> bundles = new HashMap<>();
        bundles.put(UserIdentity.DEFAULT, local);
        // a storage that keeps history only for the users that have some
        final UserHistoryStorage storage = new UserHistoryStorage() {
            @Override
            public UserHistoryBundle getHistory(@NonNull UserIdentity userIdentity) {
                // Returns null for any user with no map entry; alice has none, so her lookup
                // returns null.
                return bundles.get(userIdentity);
            }

            @Override
            public void saveHistory(@NonNull UserIdentity userIdentity, @NonNull UserHistoryBundle newHistory) {
                bundles.put(userIdentity, newHistory);
            }

            @Override
            public void addQueryWithFlag(@NonNull UserIdentity userIdentity, String query, long ts, boolean isPersonal) {
                // Both add methods throw, so the test fails if pull tries to add queries one by
                // one instead of working with whole bundles.
                throw new UnsupportedOperationException();
            }

            @Override
            public void addQuery(@NonNull UserIdentity userIdentity, String query, long ts) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void clearHistory(@NonNull UserIdentity userIdentity) {
                bundles.remove(userIdentity);
            }

            @Override
            public void deleteHistory(@NonNull UserIdentity userIdentity) {
                bundles.remove(userIdentity);
            }

            @Override
            public int getVersion() {
                return 200;
            }
        };
        final UserRegistry registry = new UserRegistry() {
            @NonNull
            @Override
            public Collection<UserIdentity> getUsers() {
                return Arrays.asList(UserIdentity.DEFAULT, alice);
            }

            @Override
            public boolean hasUser(@NonNull UserIdentity userIdentity) {
                // Membership is decided by the same two-user list that getUsers returns.
                return getUsers().contains(userIdentity);
            }
        };

        // Alice has no bundle of her own, so the result must come from the default bundle: one
        // entry, "weather".
        UserHistoryBundle history = new HistoryPuller(storage, registry, new NewUserPullFilter()).pull(alice);

        assertEquals(1, history.getHistory().size());
        assertEquals("weather", history.getHistory().valueAt(0));
    }
}
