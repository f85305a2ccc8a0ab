/*
 * Refreshes account state from the remote service and stores it in UserSettings. execute chains
 * two steps: fetchStorageInfo saves the b2b flag from user info, then fetchSettings loads default
 * folders and applies them in consumeSettingsFromServer. While shouldCheckPhotostreamFolder is
 * true, fetchSettings also decides whether the user has no data by combining a photostream-path
 * check with the recent-events list, then turns that check off. Network work subscribes on the
 * injected scheduler; full success posts a Pinned event, while an error reaching the end is only
 * logged.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.remote.DefaultFolders;
import ru.yandex.blackwolf.remote.RecentListApi;
import ru.yandex.blackwolf.remote.RemoteItemFilter;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.webdav.UserInfo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Box;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.Throwables;

import rx.Single;
import rx.Scheduler;

public class FetchUserSettingsCommand implements Command<FetchUserSettingsCommandRequest> {
    /**
     * Its disable() is called when unlimited photo mode is first found active on the server.
     */
    private final Postponer unlimitedStorageHelper;
    private final RemoteRepo remoteApi;
    private final ClientSettings accountManager;
    private final UserSettings settingsStorage;
    private final EventSink eventBus;
    /**
     * Every remote call in this class is subscribed on this scheduler.
     */
    private final Scheduler scheduler;
    private final SeparatedAutouploadToggle featureFlags;

    @Inject
    public FetchUserSettingsCommand(RemoteRepo remoteApi, ClientSettings accountManager,
                                    UserSettings settingsStorage, EventSink eventBus,
                                    Scheduler computationScheduler, Postponer unlimitedStorageHelper,
                                    SeparatedAutouploadToggle featureFlags) {
        this.unlimitedStorageHelper = unlimitedStorageHelper;
        this.remoteApi = remoteApi;
        this.accountManager = accountManager;
        this.settingsStorage = settingsStorage;
        this.eventBus = eventBus;
        scheduler = computationScheduler;
        this.featureFlags = featureFlags;
    }

    /**
     * Combiner for the zip in fetchSettings; the result is true only when both inputs are true,
     * and the Boolean arguments are unboxed.
     */
    private static Boolean logicalAnd(Boolean left, Boolean right) {
        return left && right;
    }

    /**
     * Fatal errors are rethrown; other errors are logged and mapped to false, so a failed
     * recent-events request makes the user count as having data.
     */
    private static Boolean onRemoteError(Throwable e) {
        Throwables.rethrowIfFatal(e);
        AppLog.warning(TAG, e);
        return false;
    }

    /**
     * Returns true when the groups list is null, empty or holds exactly one entry; for example,
     * two groups give false.
     */
    private static Boolean isListEmptyOrSingle(RecentListApi.EventHistory result) {
        List<?> unlimitedStatusList = result.getGroups();
        return unlimitedStatusList == null || unlimitedStatusList.isEmpty() || unlimitedStatusList.size() == 1;
    }

    /**
     * onUserInfoError returns true for non-fatal errors, so this step then completes normally and
     * andThen still runs fetchSettings.
     */
    private rx.Completable fetchStorageInfo() {
        return rx.Observable.fromCallable((Callable<UserInfo>) remoteApi::getUserInfo)
                .doOnNext(this::saveStorageQuota)
                .subscribeOn(scheduler)
                .toCompletable()
                .onErrorComplete(FetchUserSettingsCommand::onUserInfoError);
    }

    /**
     * Called eagerly while execute assembles the chain, so the device id and the photostream flag
     * are read on the calling thread before the user-info request has run.
     */
    private rx.Completable fetchSettings() {
        String ssoUid = accountManager.getDeviceId();
        // nothing to fetch while no user id is known
        if (ssoUid == null)
            return rx.Completable.complete();
        // consumeSettingsFromServer runs as a side effect on success; if loading fails, the whole
        // chain errors into logFetchError and no Pinned event is posted.
        Single<DefaultFolders> userInfo = fetchUserInfo();
        // The user counts as having no data only when the photostream path is free and the
        // recent list holds at most one item (the two results are combined with AND); the check
        // runs once.
        if (settingsStorage.shouldCheckPhotostreamFolder()) {
            // The photostream path is read from the freshly loaded folders; for example, a free
            // path (true) and one recent group (true) record no data, while an existing path
            // records that data exists.
            return userInfo
                    .map((rx.functions.Func1<DefaultFolders, String>) DefaultFolders::getPhotostreamFolder)
                    .flatMap(this::checkPathExists)
                    .zipWith(fetchUnlimitedStatus(), FetchUserSettingsCommand::logicalAnd)
                    .doOnSuccess(this::setUserHasNoData)
                    .toCompletable();
        }
        return userInfo.toCompletable();
    }

    /**
     * Terminal error handler: fatal errors are rethrown, and others are only logged, with no event
     * posted.
     */
    private static void logFetchError(Throwable t) {
        Throwables.rethrowIfFatal(t);
        AppLog.warning(TAG, t);
    }

    private void onSettingsFetched() {
        eventBus.post(new Events.Pinned());
    }

    /**
     * Folder paths, the advertising flag and the pro flag are overwritten on every fetch.
     * Upload-when modes are copied only when photo settings were neither received before nor set
     * manually, and setting the received flag afterwards keeps later fetches from overriding the
     * user's choice.
     */
    private void consumeSettingsFromServer(DefaultFolders settingsFromServer) {
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "consumeSettingsFromServer");
        AutoUploadSettings autoUploadSettings = settingsStorage.getPromoSettings();
        FolderSettings folderSettings = settingsStorage.getTrafficSettings();
        boolean isPhotoSettingsReceivedOnce = autoUploadSettings.isPhotoSettingsReceived();
        boolean isPhotoSettingsSetManually = autoUploadSettings.isPhotoSettingsSetManually();
        folderSettings.setDownloadsFolderPath(settingsFromServer.getDownloadsFolder());
        folderSettings.setPhotostreamFolderPath(settingsFromServer.getPhotostreamFolder());
        folderSettings.setScreenshotsFolderPath(settingsFromServer.getScreenshotsFolder());
        folderSettings.setSocialFolderPath(settingsFromServer.getSocialFolder());
        if (!isPhotoSettingsReceivedOnce && !isPhotoSettingsSetManually) {
            if (DebugFlags.DEBUG)
                AppLog.verbose(TAG, "consumeSettingsFromServer for first time");
            autoUploadSettings.setPhotoUploadWhen(settingsFromServer.getPhotoAutouploadMode());
            autoUploadSettings.setVideoUploadWhen(settingsFromServer.getVideoAutouploadMode());
            autoUploadSettings.setPhotoSettingsReceived(true);
            if (DebugFlags.DEBUG) {
                AppLog.debug(TAG, "settingsFromServer.photoAutouploadMode: " + settingsFromServer.getPhotoAutouploadMode());
                AppLog.debug(TAG, "settingsFromServer.videoAutouploadMode: " + settingsFromServer.getVideoAutouploadMode());
            }
        }

        // The feature toggle selects which unlimited-mode sync runs; only the plan variant also
        // updates the video mode.
        if (featureFlags.getEnabled()) {
            syncUnlimitedModeWithPlan(settingsFromServer, autoUploadSettings);
        } else {
            syncUnlimitedMode(settingsFromServer, autoUploadSettings);
        }
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "Advertising enabled = " + settingsFromServer.isAdvertisingEnabled());
        settingsStorage.setAdvertisingEnabled(settingsFromServer.isAdvertisingEnabled());
        settingsStorage.setPro(settingsFromServer.isPro());
    }

    /**
     * A state of -1 in either value means nothing is synced. Otherwise, state 2 maps to mode 0 and
     * anything else to 1, and both modes are written every time; for example, photo 2 and video 0
     * give photo mode 0 and video mode 1.
     */
    private void syncUnlimitedModeWithPlan(DefaultFolders settingsFromServer, AutoUploadSettings autoUploadSettings) {
        int photoStatus = settingsFromServer.getPhotoState();
        int videoStatus = settingsFromServer.getVideoState();
        if (photoStatus == -1 || videoStatus == -1) {
            if (DebugFlags.DEBUG)
                AppLog.verbose(TAG, "failed to fetch unlim state, nothing to sync");
        } else {
            int currentMode = autoUploadSettings.getPhotoUnlimMode();
            boolean notSetBefore = (currentMode == -1);
            boolean photoActivated = (photoStatus == 2);
            int newUnlimMode = photoActivated ? 0 : 1;
            boolean videoActivated = (videoStatus == 2);
            int newVideoAutouploadMode = videoActivated ? 0 : 1;
            // disable() fires only on the transition from the unset mode (-1) to an active photo
            // state.
            if (notSetBefore && photoActivated) {
                unlimitedStorageHelper.disable();
            }
            autoUploadSettings.setPhotoUnlimMode(newUnlimMode);
            autoUploadSettings.setVideoUnlimMode(newVideoAutouploadMode);
        }
    }

    /**
     * Unlike the plan variant, this one writes the photo mode only when it was unset or has
     * changed; for example, current mode 1 with server state 2 writes 0, while current mode 0 with
     * state 2 writes nothing.
     */
    private void syncUnlimitedMode(DefaultFolders settingsFromServer, AutoUploadSettings autoUploadSettings) {
        int mobileUnlimStateFromServer = settingsFromServer.getUnlimState();
        if (mobileUnlimStateFromServer == -1) {
            if (DebugFlags.DEBUG)
                AppLog.verbose(TAG, "failed to fetch unlim state, nothing to sync");
            return;
        }

        int currentUnlimMode = autoUploadSettings.getPhotoUnlimMode();
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "current unlim mode: " + currentUnlimMode);

        boolean notSetBefore = (currentUnlimMode == -1);
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "notSetBefore: " + notSetBefore);

        boolean activated = (mobileUnlimStateFromServer == 2);
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "activated: " + activated);

        int newUnlimMode = activated ? 0 : 1;
        if (DebugFlags.DEBUG)
            AppLog.verbose(TAG, "newUnlimMode: " + newUnlimMode);

        if (notSetBefore) {
            autoUploadSettings.setPhotoUnlimMode(newUnlimMode);
            if (activated) {
                unlimitedStorageHelper.disable();
            }
        } else if (activated != (currentUnlimMode == 0)) {
            autoUploadSettings.setPhotoUnlimMode(newUnlimMode);
        }
    }

    /**
     * Lists at most one resource at the path; the filter reports isEnabled false once one item has
     * been seen, and the method returns true only when nothing was found. Remote errors are thrown
     * to the caller.
     */
    private boolean isPathAvailable(String pathToBeUsedAsSaveDir) throws RemoteExecutionException {
        final Box.BooleanBox remotePathAlreadyExist = new Box.BooleanBox(false);
        remoteApi.listResources(pathToBeUsedAsSaveDir, 1, null, new RemoteItemFilter() {
            @Override
            public boolean isEnabled() {
                return !(Boolean) remotePathAlreadyExist.value;
            }

            @Override
            public void onResult(DiskFileItem item) {
                remotePathAlreadyExist.value = true;
            }
        });
        return !(Boolean) remotePathAlreadyExist.value;
    }

    /**
     * Disabling the check right after recording the result means this decision is made only while
     * shouldCheckPhotostreamFolder stays true.
     */
    private void setUserHasNoData(boolean hasNoData) {
        settingsStorage.setUserHasNoData(hasNoData);
        settingsStorage.disableCheckPhotostreamFolder();
    }

    /**
     * Errors map to false through onFetchError, so a failed path check counts as path taken and
     * the user as having data.
     */
    private Single<Boolean> checkPathExists(final String pathToBeUsedAsSaveDir) {
        return rx.Observable.fromCallable((Callable<Boolean>) () -> isPathAvailable(pathToBeUsedAsSaveDir))
                .subscribeOn(scheduler)
                .onErrorReturn(FetchUserSettingsCommand::onFetchError)
                .toSingle();
    }

    private Single<DefaultFolders> fetchUserInfo() {
        return remoteApi.loadUserState()
                .doOnSuccess(this::consumeSettingsFromServer)
                .subscribeOn(scheduler);
    }

    /**
     * Any non-fatal failure yields false rather than an error, so the zip in fetchSettings still
     * completes.
     */
    private Single<Boolean> fetchUnlimitedStatus() {
        return remoteApi.getRecentEvents(null, null, 0, 1, 1)
                .map(FetchUserSettingsCommand::isListEmptyOrSingle)
                .onErrorReturn(FetchUserSettingsCommand::onRemoteError)
                .subscribeOn(scheduler)
                .toSingle();
    }

    /**
     * Logs before rethrowIfFatal, so fatal errors are logged as well before being rethrown.
     */
    private static Boolean onFetchError(Throwable throwable) {
        AppLog.warning(TAG, throwable);
        Throwables.rethrowIfFatal(throwable);
        return false;
    }

    /**
     * Returning true tells onErrorComplete to swallow the error after logging it.
     */
    private static Boolean onUserInfoError(Throwable throwable) {
        Throwables.rethrowIfFatal(throwable);
        AppLog.warning(TAG, "requestUserInfoIfNeeded", throwable);
        return true;
    }

    /**
     * Of the fetched user info, only the b2b flag is stored.
     */
    private void saveStorageQuota(UserInfo info) {
        settingsStorage.setUserIsB2b(info.getB2b());
    }

    /**
     * andThen keeps the two steps in order; the returned subscription is not kept, so the work
     * cannot be cancelled from here and completion is reported only through the event.
     */
    @Override
    public void execute(
            FetchUserSettingsCommandRequest request) {
        fetchStorageInfo()
                .andThen(fetchSettings())
                .subscribe(this::onSettingsFetched, FetchUserSettingsCommand::logFetchError);
    }

    /**
     * Log tag shared by every log call in this class.
     */
    protected static final String TAG = "FetchUserSettingsCm";
}
