/*
 * Each test signs in, turns on in_app_purchase on the experiments screen reached from developer
 * settings, and opens the profile. From there it goes either to the buy-space screen or to the
 * subscription settings. The local helper waitFor polls the main looper until an asynchronous load
 * is done. Assertions read the screens' texts and the purchase provider's current state, which
 * StateResolver maps to a final status.
 */
package ru.yandex.blackwolf.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.yandex.blackwolf.DeveloperSettingsActivity;
import ru.yandex.blackwolf.SignedInStartTest;
import ru.yandex.blackwolf.StartTest;
import ru.yandex.blackwolf.experiments.ExperimentsActivity;
import ru.yandex.blackwolf.profile.ProfileActivity;
import ru.yandex.blackwolf.profile.ProfileFragment;
import ru.yandex.blackwolf.purchase.PurchaseFlow.PurchaseState;
import ru.yandex.blackwolf.purchase.state.StateResolver;
import ru.yandex.blackwolf.purchase.ui.BuySpaceActivity;
import ru.yandex.blackwolf.purchase.ui.SubscriptionSettingsActivity;

/**
 * The purchase screens as a signed-in user reaches them from the profile, with in-app purchases switched on on the
 * experiments screen, the tariffs of the file-store stand-in and the billing stand-in's store (unpaid, a purchase
 * flow ends as cancelled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.Start.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class PurchaseScreensTest {

    /**
     * Up to 1200 rounds, each sleeping 50 ms and advancing the main looper by 100 ms, so it gives
     * up after about 60 seconds of sleep. It returns quietly on timeout, leaving the caller's
     * assertions to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Builds and sets up the activity, gives its window focus and runs pending main-looper work,
     * so a screen returned from here has done its first layout.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Depth-first search for the first SwitchCompat whose text starts with key, taking children in
     * order; returns null when none matches.
     */
    private static SwitchCompat findSwitch(View view, String key) {
        if (view instanceof SwitchCompat && ((SwitchCompat) view).getText().toString().startsWith(key)) {
            return (SwitchCompat) view;
        }
        // The loop condition checks for a ViewGroup, so a leaf that is not a match ends the search
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwitchCompat found = findSwitch(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Alice signs in; in developer settings she opens the experiments, ticks in_app_purchase and comes back; her profile. */
    private static ProfileActivity profileWithPurchases() throws Exception {
        SignedInStartTest.signIn();
        DeveloperSettingsActivity developer = open(DeveloperSettingsActivity.class, new Intent());
        ((PreferenceFragmentCompat) developer.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("experiment_flags").performClick();
        // Clicking the experiment_flags preference started the experiments screen for a result,
        // and that request is taken here.
        ShadowActivity.IntentForResult request = shadowOf(developer).getNextStartedActivityForResult();
        ExperimentsActivity experiments = open(ExperimentsActivity.class, request.intent);
        findSwitch(experiments.getWindow().getDecorView(), "in_app_purchase").performClick();
        experiments.finish();
        // Developer settings get a cancelled result, as a back press would give after the
        // experiments screen closes.
        shadowOf(developer).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        ProfileActivity profile = open(ProfileActivity.class, new Intent());
        // The quota message becomes clickable only once the profile has loaded, so this wait marks
        // a ready profile.
        waitFor(() -> profile.findViewById(R.id.quotaStatusMessage).hasOnClickListeners());
        return profile;
    }

    private static PurchaseState state(ProfileActivity profile) {
        // The purchase provider's current state as held by the profile fragment; it can be null
        // before the provider has loaded.
        return ((ProfileFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_fragment)).getPurchaseProvider().getState().getValue();
    }

    private static BuySpaceActivity buySpace(ProfileActivity profile) throws Exception {
        // The purchase button starts BuySpaceActivity, and its intent is taken from the profile's
        // next started activity.
        profile.findViewById(R.id.btnPurchaseAction).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BuySpaceActivity buySpace = open(BuySpaceActivity.class, shadowOf(profile).getNextStartedActivity());
        // Ready once the month button exists and the space text is filled in.
        waitFor(() -> buySpace.findViewById(R.id.buyForAMonth) != null && text(buySpace, R.id.space).length() > 0);
        return buySpace;
    }

    @Test
    public void buySpaceShowsTheTariffsOffersAtTheStoresPrices() throws Exception {
        BuySpaceActivity buySpace = buySpace(profileWithPurchases());

        // Worked values from the tariffs and store prices: 100 GB at $1.99 a month, and a year
        // text that contains $19.99.
        assertEquals("100 GB", text(buySpace, R.id.space));
        assertEquals("$1.99 a month", text(buySpace, R.id.buyForAMonth));
        assertTrue(text(buySpace, R.id.buyForAYearText), text(buySpace, R.id.buyForAYearText).contains("$19.99"));
    }

    @Test
    public void aPurchaseTheStoreCancelsEndsInTheStoreErrorAlertOverTheOffers() throws Exception {
        ProfileActivity profile = profileWithPurchases();
        BuySpaceActivity buySpace = buySpace(profile);

        // The store cancels this purchase, which ends in the store error alert.
        buySpace.findViewById(R.id.buyForAMonth).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(buySpace.getString(R.string.alert_store_error_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The offers stay on screen beneath the alert.
        assertNotNull(buySpace.findViewById(R.id.buyForAMonth));
        PurchaseState.ProductStatus status = ((PurchaseState.PurchasedStatus) state(profile)).getStatus();
        // The cancelled purchase still resolves to an ordinary status.
        assertTrue(String.valueOf(status), StateResolver.INSTANCE.resolve(status) instanceof PurchaseState.ProductStatus.OrdinaryStatus);
    }

    @Test
    public void subscriptionsShowTheFreeQuotaAndARestoreFindsNothingBought() throws Exception {
        ProfileActivity profile = profileWithPurchases();
        // The quota message opens the subscription settings.
        profile.findViewById(R.id.quotaStatusMessage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SubscriptionSettingsActivity subscriptions = open(SubscriptionSettingsActivity.class, shadowOf(profile).getNextStartedActivity());
        // The store's offers load meanwhile; a restore is taken once they have.
        waitFor(() -> text(subscriptions, R.id.quotaStatusMessage).contains("10.0 GB") && state(profile) instanceof PurchaseState.PurchasedStatus);

        // With nothing stored yet, the free quota reads "Used 0 B of 10.0 GB".
        assertEquals("Used 0 B of 10.0 GB", text(subscriptions, R.id.quotaStatusMessage));
        // A restore, asked for only after the offers have loaded.
        subscriptions.findViewById(R.id.restorePurchase).performClick();
        waitFor(() -> state(profile) instanceof PurchaseState.PurchasedStatus
                && ((PurchaseState.PurchasedStatus) state(profile)).getStatus() instanceof PurchaseState.ProductStatus.RestoredStatus);
        PurchaseState.ProductStatus status = ((PurchaseState.PurchasedStatus) state(profile)).getStatus();
        assertTrue(String.valueOf(status), status instanceof PurchaseState.ProductStatus.RestoredStatus);
        // Although the status is Restored, it resolves to ordinary, since nothing was bought.
        assertTrue(String.valueOf(status), StateResolver.INSTANCE.resolve(status) instanceof PurchaseState.ProductStatus.OrdinaryStatus);
        // After the restore the provider reports that it is not ready.
        assertFalse(((ProfileFragment) profile.getSupportFragmentManager().findFragmentById(R.id.profile_fragment)).getPurchaseProvider().isReady());
        // The profile still offers the purchase.
        assertEquals(profile.getString(R.string.buy_disk_pro), text(profile, R.id.btnPurchaseAction));
    }
}
