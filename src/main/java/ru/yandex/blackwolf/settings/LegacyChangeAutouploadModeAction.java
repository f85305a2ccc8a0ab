/*
 * One-shot action that sends an autoupload mode change as a SetAutouploadModeCommandRequest. When
 * mode is nonzero, it first asks for storage write permission. It registers on the event bus when
 * attached and unregisters in finishAction, so every path through finish releases the
 * subscription. It finishes when permission is denied (after a snackbar), when settings are
 * opened, or when a mode event arrives while it is running. A granted permission only sends the
 * request and leaves the action waiting for such an event.
 */
package ru.yandex.blackwolf.settings;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.permission.StoragePermissionSnackbar;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.util.Preconditions2;

public class LegacyChangeAutouploadModeAction extends BaseAction implements Subscriber2,
        PermissionsRequestAction.PermissionRequestListener {

    @Inject
    RequestListener commandService;
    @Inject
    EventRegistrar eventBus;

    /**
     * Copied from Settings: mode from getUploadWhen, option from getUnlimMode and limit from
     * getUnlimType. All three are passed unchanged into the request.
     */
    private int mode;
    private int option;
    private int limit;

    public LegacyChangeAutouploadModeAction(Fragment fragment, ChangeAutouploadModeAction.Settings settings) {
        super(fragment);
        applySettings(settings);
    }

    public LegacyChangeAutouploadModeAction(androidx.fragment.app.FragmentActivity activity,
            ChangeAutouploadModeAction.Settings settings) {
        super(activity);
        applySettings(settings);
    }

    /**
     * Both constructors call this, so injection is done before onAttached uses commandService or
     * eventBus.
     */
    private void applySettings(ChangeAutouploadModeAction.Settings settings) {
        SettingsComponentHolder.INSTANCE.getFromAction(this).inject(this);
        mode = settings.getUploadWhen();
        option = settings.getUnlimMode();
        limit = settings.getUnlimType();
    }

    @Override
    public void onAttached() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ChangeAutouploadModeAct", "actionStart " + this);
        }
        // Registering before any request goes out lets the action receive events that follow the
        // request.
        eventBus.register(this);
        // Mode 0 needs no storage permission, so the request is sent at once.
        if (mode == 0) {
            requestModeChange();
            return;
        }
        new PermissionsRequestAction(Preconditions2.checkNotNull(getActivity()), this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .startIfNotRunning();
    }

    private void requestModeChange() {
        // The second argument is always true here; the other three come from the stored settings.
        SetAutouploadModeCommandRequest request = new SetAutouploadModeCommandRequest(mode, true, option, limit);
        commandService.onRequest(request);
    }

    @Override
    public void onPermissionGranted(Bundle requestParams) {
        requestModeChange();
    }

    @Override
    public void onPermissionDenied(Bundle requestParams, boolean neverAsk) {
        // neverAsk is passed through to pick the snackbar variant; the action then finishes
        // without sending any request.
        final StoragePermissionSnackbar snackbar = StoragePermissionSnackbar.createDefault(neverAsk);
        snackbar.showIn(Preconditions2.checkNotNull(getActivity()));
        finish();
    }

    @Override
    public void finishAction(boolean byReset) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ChangeAutouploadModeAct", "finish " + this);
        }
        // Unregistering before super.finishAction stops further events from reaching a finished
        // action.
        eventBus.unregister(this);
        super.finishAction(byReset);
    }

    @Override
    public void onSettingsOpened() {
        finish();
    }

    @Subscribe
    public void on(Events.ModeSwitched e) {
        if (isStarted()) {
            // Если прилетело уведомление и действие не остановлено финишируемся
            finish();
        }
    }

    /**
     * Handled the same way as ModeSwitched.
     */
    @Subscribe
    public void on(Events.ModeChanged e) {
        if (isStarted()) {
            finish();
        }
    }

}
