package ru.yandex.blackwolf.smartrate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.FilesScreenTest;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.commonactions.ExpandBlockAction;
import ru.yandex.blackwolf.feed.BlockAnalyticsData;
import ru.yandex.blackwolf.feed.BlockAttrs;

/** The rating prompt, offered when the user comes back from a feed block. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SmartRateTest {

    /** Opens a block of the feed, as the feed's block header does, and comes back from its screen. */
    private static void openAndCloseBlock(MainActivity main) throws InterruptedException {
        new ExpandBlockAction(main.showPrompt(), new BlockAttrs(1, true, false, "feed", 1), new BlockAnalyticsData("content")).start();
        FilesScreenTest.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closedBlockShowsTheRatingPromptOnceItsPostponeHasPassed() throws Exception {
        MainActivity main = SignedInStartTest.startSignedIn();
        // The home screen's router runs once its window has focus; the start's own promo screen opens first.
        main.onWindowFocusChanged(true);
        shadowOf(main).clearNextStartedActivities();

        // The rating dialog, shown by its action.
        String dialog = "LongAction:" + ShowSmartRateDialogAction.class.getName();
        // A block's close starts the prompt's postpone, whose first step ends at once (0 ms): the prompt shows as soon as
        // that moment has passed, at this close or, when the close fell within the same millisecond, at the next one.
        openAndCloseBlock(main);
        FilesScreenTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(dialog) != null);
        if (main.getSupportFragmentManager().findFragmentByTag(dialog) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            openAndCloseBlock(main);
            FilesScreenTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(dialog) != null);
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(dialog));
    }
}
