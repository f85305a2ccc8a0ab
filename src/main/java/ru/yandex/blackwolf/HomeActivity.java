/*
 * Base home screen that, on a fresh start, loads an invites count and opens any deeplink as a
 * public page. A positive count, unless the screen came from invites, queues a switch to shared
 * folders. The switch happens at once, or on a later onStart if the activity is redirecting.
 * Creation and each new intent may start the startup flow. Once startup completes, a promo check
 * runs for main-entry intents while purchases aren't ready. While resumed, the screen listens on
 * the event bus and may open a fallback partition.
 */
package ru.yandex.blackwolf;

import android.content.Intent;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evernote.android.state.State;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.invites.InvitesCountLoader;
import ru.yandex.blackwolf.splash.PromoManager;
import ru.yandex.blackwolf.publicpage.PublicPageIntents;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;

public abstract class HomeActivity extends NavigationActivity implements Subscriber2 {
    @Inject
    Provider<InvitesCountLoader> invitesFactory;
    @Inject
    DeeplinkProvider deeplinkProvider;
    @Inject
    UserSettings settingsStore;
    @Inject
    PromoManager searchLibChecker;
    @Inject
    StartupFlowController startupFlowController;
    @Inject
    InAppPurchaseToggle searchLibInstaller;
    @Inject
    PurchaseController2 purchaseHelper;


    /**
     * Saved in instance state, so a loader result delivered after recreation does not trigger the
     * shared-folders switch a second time.
     */
    @State
    boolean invitesCountLoaded;

    /**
     * Starts the startup flow only on the main screen when not redirecting.
     */
    private void checkStartOnMainScreen() {
        if (isMainScreen()) {
            if (!isLaunchingActivity()) {
                startupFlowController.checkStart();
            }
        }
    }

    private boolean pendingInvitesNav;

    /**
     * Opens shared folders when a navigation is pending. The flag stays set
     * while redirecting, so onStart retries.
     */
    private void openPendingSharedFolders() {
        if (pendingInvitesNav) {
            if (!isLaunchingActivity()) {
                openSharedFolders();
                pendingInvitesNav = false;
            }
        }
    }

    private void openSharedFolders() {
        Intent intent = new Intent(this, SharedFoldersActivity.class);
        intent.putExtra("do-not-refresh", true);
        startActivity(intent);
    }

    private void initAudioPlayer() {
        AutoUploadSettings autoUploadSettings = settingsStore.getPromoSettings();
        // All three conditions must hold: some upload is enabled, the user has no data, and the
        // promo reset flag is set. The flag is then cleared, so the fallback opens once per reset.
        if (autoUploadSettings.isAnyUploadEnabled() && settingsStore.isUserHasNoData() && autoUploadSettings.isAutouploadResetFromPromo()) {
            autoUploadSettings.setAutouploadResetFromPromo(false);
            openFallbackPartition(new Intent());
        }
    }

    private void openPublicPage(String url) {
        // Marks the deeplink as handled, then opens it in the public page screen.
        deeplinkProvider.complete();
        startActivity(PublicPageIntents.createIntent(this, url));
    }

    private void mapPartitionId(int remoteDataState) {
        Intent intent = getIntent();
        boolean invitesViewed = intent.getBooleanExtra("EXTRA_VIEW_FROM_INVITES", false);
        // For example, a count of 3 on an intent without EXTRA_VIEW_FROM_INVITES sets the pending
        // flag. A count of 0, or the extra set to true, leaves the flag unchanged.
        if (remoteDataState > 0) {
            if (!invitesViewed) {
                pendingInvitesNav = true;
                openPendingSharedFolders();
            }
        }

    }

    private class InvitesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Integer>
    {
        public void deliverInvitesCount(Loader<Integer> loader, Integer data) {
            // Only the first result is applied; later deliveries still arrive but are ignored.
            if (!invitesCountLoaded) {
                mapPartitionId(data);
                invitesCountLoaded = true;
            }
        }

        @Override
        public Loader<Integer> onCreateLoader(int id, Bundle args) {
            // Each loader comes from the provider; with no injected provider, no loader is
            // created.
            return invitesFactory != null ? invitesFactory.get() : null;
        }

        @Override
        public void onLoadFinished(Loader<Integer> loader, Integer data) {
            deliverInvitesCount(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Integer> loader) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isCreated()) {
            return;
        }
        // The root of the screen's analytics contexts, as SearchActivity sets its own.
        ViewAnalytics.Companion.setViewContext(getWindow().getDecorView().getRootView(), getClass().getSimpleName());

        // The loader and deeplink start only on a fresh start; on a restore a running loader gets
        // this screen's callbacks.
        if (savedInstanceState == null) {
            // Id 4 must match the getLoader check below, which re-attaches callbacks after
            // recreation.
            getSupportLoaderManager().initLoader(4, null, new InvitesLoaderCallbacks());
            String deeplink = deeplinkProvider.getDeeplink();
            if (deeplink != null) {
                openPublicPage(deeplink);
            }
        } else if (getSupportLoaderManager().getLoader(4) != null) {
            getSupportLoaderManager().initLoader(4, null, new InvitesLoaderCallbacks());
        }
        checkStartOnMainScreen();
    }

    @Override
    public void onStartupComplete() {
        super.onStartupComplete();
        if (isLaunchingActivity()) {
            return;//don't show search lib
        }
        Intent intent = getIntent();
        if (!isMainActivityIntent(intent)) {
            return;
        }
        if (purchaseHelper.isReady()) {
            return;
        }
        if (DebugFlags.LOGGING) {
            AppLog.verbose("HomeActivity", "maybeInstallSearchLib");
        }
        searchLibChecker.start();
    }

    private boolean isMainActivityIntent(Intent intent) {
        // Only a launcher start, or an intent marked intent_processed, counts as the main entry,
        // and a gallery intent never does.
        return !isGalleryIntent(intent) && (isLauncherIntent(intent) || intent.getBooleanExtra("intent_processed", false));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkStartOnMainScreen();
    }

    @Override
    protected void onPause() {
        // Unregisters only while the activity is resumed, matching the registration done in
        // onResume.
        if (isActivityResumed()) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        initAudioPlayer();
        // Purchase handling starts on a resume only while the toggle is enabled.
        if(searchLibInstaller.getEnabled()) {
            purchaseHelper.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        openPendingSharedFolders();
    }
}
