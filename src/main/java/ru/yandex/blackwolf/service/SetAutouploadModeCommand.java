/*
 * Applies a new autoupload mode and unlim mode for one media kind, then updates what depends on
 * them. execute picks a ModeSettings view from the request type and resolves the unlim mode to
 * store. If neither value differs from the stored one, it posts ModeChanged and returns early.
 * Otherwise it writes both values through applyMode together with its follow-up requests. It then
 * handles unlim being switched off, runs the gallery sync, posts ModeSwitched and reschedules
 * periodic jobs.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommandRequest;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandRequest;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.monitoring.PeriodicJobHandler;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.SendAutouploadSettingsCommandRequest;

/**
 * После изменения режима загрузки:
 * <ol>
 * <li>проверка {@link CheckAndStartAutouploadCommandRequest}
 * <li>отправка настроек {@link SendAutouploadSettingsCommandRequest}
 * <li>планирование или отмена {@link CheckForCleanupCommandRequest}
 * </ol>
 */
public class SetAutouploadModeCommand implements Command<SetAutouploadModeCommandRequest> {

    /**
     * Follow-up requests go through this listener rather than running inline; if CommandDispatcher
     * is the bound implementation, they are submitted to CommandExecutor.
     */
    private final RequestListener dispatcher;

    /**
     * The promo settings object taken from settingsHolder once, at construction; both ModeSettings
     * views read and write it.
     */
    private final AutoUploadSettings settings;
    private final EventSink eventBus;

    private final CommandScheduler commandScheduler;
    private final CleanupPolicy cleanupDecider;
    private final AutouploadDecider autouploadController;
    private final DeveloperSettings uploadState;

    /**
     * Kept for the promo-shown flag, which lives outside settings.
     */
    private final UserSettings settingsHolder;
    private final Postponer photounlimSettings;
    private final AlbumSetBuilder gallerySync;
    private final BucketAlbumsProvider providerHelper;
    private final SeparatedAutouploadToggle featureFlags;

    @Inject
    public SetAutouploadModeCommand(RequestListener dispatcher,
                                    UserSettings settingsHolder,
                                    EventSink eventBus,
                                    CommandScheduler commandScheduler,
                                    CleanupPolicy cleanupDecider,
                                    AutouploadDecider autouploadController,
                                    DeveloperSettings uploadState,
                                    Postponer photounlimSettings,
                                    AlbumSetBuilder gallerySync,
                                    BucketAlbumsProvider providerHelper,
                                    SeparatedAutouploadToggle featureFlags) {
        this.dispatcher = dispatcher;
        this.eventBus = eventBus;

        this.settings = settingsHolder.getPromoSettings();
        this.commandScheduler = commandScheduler;
        this.cleanupDecider = cleanupDecider;
        this.autouploadController = autouploadController;
        this.uploadState = uploadState;

        this.settingsHolder = settingsHolder;
        this.photounlimSettings = photounlimSettings;
        this.gallerySync = gallerySync;
        this.providerHelper = providerHelper;
        this.featureFlags = featureFlags;
    }

    /**
     * Reads and writes the upload mode and unlim mode for one media kind, so execute can treat
     * both kinds the same way.
     */
    private interface ModeSettings {
        int getUploadMode();
        void setUploadMode(int mode);
        int getUnlimMode();
        void setUnlimMode(int mode);
        boolean isUnlimEnabled();
    }

    /**
     * Backs types 0 and 1 with the photo getters and setters of settings; isUnlimEnabled uses
     * isPhotoUploadEnabled.
     */
    private class DefaultModeSettings implements ModeSettings {
        @Override
        public int getUploadMode() {
            return settings.getPhotoUpload();
        }

        @Override
        public void setUploadMode(int uploadMode) {
            settings.setPhotoUploadWhen(uploadMode);
        }

        @Override
        public int getUnlimMode() {
            return settings.getPhotoUnlimMode();
        }

        @Override
        public void setUnlimMode(int unlimMode) {
            settings.setPhotoUnlimMode(unlimMode);
        }

        @Override
        public boolean isUnlimEnabled() {
            return settings.isPhotoUploadEnabled();
        }
    }

    /**
     * Backs type 2 with the video getters and setters; isUnlimEnabled uses isVideoUploadEnabled.
     */
    private class AlternateModeSettings implements ModeSettings {
        @Override
        public int getUploadMode() {
            return settings.getVideoUpload();
        }

        @Override
        public void setUploadMode(int uploadMode) {
            settings.setVideoUploadWhen(uploadMode);
        }

        @Override
        public int getUnlimMode() {
            return settings.getVideoUnlimMode();
        }

        @Override
        public void setUnlimMode(int unlimMode) {
            settings.setVideoUnlimMode(unlimMode);
        }

        @Override
        public boolean isUnlimEnabled() {
            return settings.isVideoUploadEnabled();
        }
    }

    /**
     * Called only when the toggle is off and the request gave -1. A Wi-Fi-or-always mode keeps the
     * stored unlim mode when unlim is enabled and gives 0 when it is disabled. Any other mode
     * gives -1, which selectUnlimMode then replaces with the stored unlim mode.
     */
    private int fallbackUnlimMode(ModeSettings modeSettings, int mode) {
        final boolean shouldEnableUnlim = AutoUploadSettings.isWifiOrAlways(mode)
                && modeSettings.isUnlimEnabled();

        if (shouldEnableUnlim) {
            return modeSettings.getUnlimMode();
        } else {
            return AutoUploadSettings.isWifiOrAlways(mode) ? 0 : -1;
        }
    }

    private int selectUnlimMode(ModeSettings modeSettings,
                                  int newUnlimMode,
                                  int mode) {

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("SetAutouploadModeCommand", "selectUnlimMode(), newUnlimMode = "+ newUnlimMode);
        }

        // -1 means the request carries no unlim mode. With the toggle off, the fallback may turn
        // it into 0 or the stored mode; with the toggle on, it stays -1 and the stored mode is
        // kept below.
        if (!featureFlags.getEnabled() && newUnlimMode == -1) {
            newUnlimMode = fallbackUnlimMode(modeSettings, mode);
        }

        if (newUnlimMode == -1) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("SetAutouploadModeCommand", "selectUnlimMode(), unlim mode is not provided");
            }
            // Unlim mode is not provided. Use current unlim mode.
            return modeSettings.getUnlimMode();
        }

        return newUnlimMode;
    }

    /**
     * Types 0 and 1 share one view, and any other value throws IllegalArgumentException before any
     * setting is read.
     */
    private ModeSettings createModeSettings(int unlimType) {
        final ModeSettings modeSettings;
        switch (unlimType) {
            case 0:
            case 1: {
                modeSettings = new DefaultModeSettings();
                break;
            }
            case 2: {
                modeSettings = new AlternateModeSettings();
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown type");
        }
        return modeSettings;
    }

    /**
     * Both values are stored before the follow-up requests are queued, so those requests see the
     * new modes when they run.
     */
    private void applyMode(ModeSettings modeSettings,
                           int mode,
                           int unlimMode) {
        modeSettings.setUploadMode(mode);
        modeSettings.setUnlimMode(unlimMode);
        providerHelper.notifyAlbumsChanged();

        dispatcher.onRequest(new CheckAndStartAutouploadCommandRequest());
        dispatcher.onRequest(new SendAutouploadSettingsCommandRequest());

        {
            final CheckForCleanupCommandRequest request =
                    new CheckForCleanupCommandRequest();
            // This check runs after the write above and reads the photo flag whichever media kind
            // was changed.
            if (settings.isPhotoUploadEnabled()) {
                commandScheduler.cancelWhenReady(request, cleanupDecider.getMediumCleanupTime());
            } else {
                commandScheduler.unscheduleRequest(request);
            }
        }
    }

    @Override
    public void execute(SetAutouploadModeCommandRequest request) {
        final int unlimType = request.getType();
        final ModeSettings modeSettings = createModeSettings(unlimType);

        // oldMode and prevUnlimMode are read before anything is written, so changedNothing
        // compares against the stored values.
        final int oldMode = modeSettings.getUploadMode();
        final int mode = request.getMode();
        final int prevUnlimMode = modeSettings.getUnlimMode();
        // request.getMode() is the same value as mode; passing it gives the fallback the requested
        // mode, not the stored one.
        final int newUnlimMode = selectUnlimMode(modeSettings, request.getUnlimit(), request.getMode());

        if (DebugFlags.VERBOSE) {
            AppLog.verbose("SetAutouploadModeCommand", "execute(), uploadMode: " + mode
                    + ", unlimMode: " + newUnlimMode + ", unlimType: " + unlimType);
        }

        // For example, with stored mode 1 and unlim 0, a request for mode 1 and unlim -1 with the
        // toggle on keeps the stored unlim. Nothing has changed, so no write or follow-up happens.
        final boolean changedNothing = mode == oldMode
                && newUnlimMode == prevUnlimMode;

        if (changedNothing) {
            if (DebugFlags.VERBOSE) {
                AppLog.verbose("SetAutouploadModeCommand", "execute(), nothing changed");
            }
            // ModeChanged carries the old mode, which equals the requested one here, and the
            // manual flags are not written on this path.
            eventBus.post(new Events.ModeChanged(oldMode, unlimType));
            return;
        }

        // A manual change also marks the promo as shown. The flag is written only when it is not
        // already set. Both are written before applyMode queues the autoupload check, whose queueing
        // run skips the queue while neither is set.
        if (request.isManually()) {
            settings.setPhotoSettingsSetManually(true);
            if (!settingsHolder.isPhotoAutoUploadPromoShown()) {
              settingsHolder.setPhotoAutouploadPromoShown(true);
            }
        }

        applyMode(modeSettings, mode, newUnlimMode);

        // Only an explicit 0 counts as unlim off; the photounlim push is unscheduled and the
        // Postponer disabled after the new mode is stored.
        final boolean unlimOff = newUnlimMode == 0;
        if (unlimOff) {
            commandScheduler.unscheduleRequest(new ShowPhotounlimPushCommandRequest());
            photounlimSettings.disable();
        }

        // Runs after the mode is stored and the follow-ups are queued.
        gallerySync.execute();

        // ModeSwitched is posted before the periodic jobs are rescheduled from the updated
        // settings.
        eventBus.post(new Events.ModeSwitched(mode, oldMode, unlimType));
        PeriodicJobHandler.schedule(settings, autouploadController, commandScheduler, uploadState);
    }
}
