/*
 * Checks that the warm-up command calls the server only once when run twice in a row, using a
 * repository that only counts warmUpSearch calls.
 */
package ru.yandex.blackwolf.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.remote.RemoteRepo;
import rx.Single;

@RunWith(RobolectricTestRunner.class)
public class SearchWarmUpCommandTest {

    private static class CountingRemoteRepo extends RemoteRepo {
        int warmUps;

        CountingRemoteRepo() {
            super(null, null, null, null);
        }

        @Override
        public Single<Void> warmUpSearch() {
            warmUps++;
            return Single.just(null);
        }
    }

    @Test
    public void warmsUpTheServerOncePerTimeoutWindow() {
        CountingRemoteRepo remoteRepo = new CountingRemoteRepo();
        SearchWarmUpCommand command = new SearchWarmUpCommand(remoteRepo);

        // The second execute falls in the same timeout window as the first, so it must not reach
        // the server again.
        command.execute(new SearchWarmUpCommandRequest());
        command.execute(new SearchWarmUpCommandRequest());

        assertEquals(1, remoteRepo.warmUps);
    }
}
