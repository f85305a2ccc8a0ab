package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.yandex.blackwolf.onboarding.photounlim.OnboardingPhotounlimFragment;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.splash.SearchLibIdsProvider;

/**
 * What the signed-in start shows and asks for: the photo autoupload promo for a user who has not seen it (closing it closes
 * its screen), the install's ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class OnboardingStartTest {

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The screen the start opened over the home screen, if any. */
    private static Intent startHome() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(MainActivity.class, launcher).setup().get().onWindowFocusChanged(true);
        idle(10);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void promoIsShownOnceAndClosingItKeepsTheHomeScreenFree() throws Exception {
        MainActivity home = SignedInStartTest.startSignedIn();
        home.onWindowFocusChanged(true);
        idle(10);
        // the promo opens over the home screen, which stays
        assertFalse(home.isFinishing());
        Intent promo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(OnboardingPhotounlimFragment.class.getName(), promo.getStringExtra("fragment_class"));

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, promo).setup().get();
        onboarding.onWindowFocusChanged(true);
        // the promo waits up to 3 s for the user's autoupload settings, then shows its step
        idle(80);
        assertNotEquals("", ((TextView) onboarding.findViewById(R.id.title)).getText().toString());
        onboarding.findViewById(R.id.close).performClick();
        idle(10);
        // nothing else to show: the promo's screen closes, back to the home screen
        assertTrue(onboarding.isFinishing());

        assertTrue(((DiskApplication) RuntimeEnvironment.getApplication()).getUserComponent().settingsManager().isPhotoAutoUploadPromoShown());
        Intent next = startHome();
        assertTrue(next == null || !OnboardingActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void startStoresTheInstallIdentifiersTheSearchLibraryReads() throws Exception {
        idle(10);
        SettingsManager settings = ((DiskApplication) RuntimeEnvironment.getApplication()).getMainComponent().getSettingsManager();
        assertNotNull(settings.getDeviceId());
        SearchLibIdsProvider ids = new SearchLibIdsProvider(settings);
        assertEquals(settings.getDeviceId(), ids.getDeviceId());
        assertNotNull(ids.getUuid());
    }
}
