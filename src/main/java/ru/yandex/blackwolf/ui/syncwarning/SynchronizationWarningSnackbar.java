/*
 * Shows a warning snackbar while the sync controller reports sync as blocked, with one action.
 * When sync is enabled, the message is the only-wifi string and the action opens SettingsActivity.
 * When sync is disabled, the message is the disabled string and the action enables sync with Wi-Fi
 * only. showWarning picks a subclass from a slice title id. onCreate injects fields, onStart and
 * onStop register with the event bus, and onResume or a connection-state message dismisses the
 * snackbar once sync is no longer blocked.
 */
package ru.yandex.blackwolf.ui.syncwarning;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.eventbus.Subscribe;
import com.yandex.disk.syns.SyncSettings;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.SettingsActivity;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.events.ConnectivityMessages;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSubscriber;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.snackbar.SnackbarFragment;

public abstract class SynchronizationWarningSnackbar extends SnackbarFragment implements EventSubscriber {

    /**
     * Used for every string lookup here and in the subclasses; set by
     * SynchronizationWarningSnackbarInjector.
     */
    @Inject
    Resources resources;

    /**
     * Kept across fragment recreation by the StateSaver class, so a restored snackbar does not
     * send its shown event again.
     */
    @State
    boolean analyticsSended;

    @Inject
    EventRegistrar eventBus;

    @Inject
    AnalyticsAgent analytics;

    /**
     * Returns false without showing anything if the fragment has no activity or sync is not
     * blocked; otherwise it shows the snackbar and returns true. slice must be
     * R.string.photos_title or R.string.offline_list_title, or an IllegalStateException is thrown.
     * That check comes after the blocked test, so an unknown id with unblocked sync just returns
     * false.
     */
    public static boolean showWarning(Fragment f, SyncSettings controller, int slice) {
        FragmentActivity ctx = f.getActivity();
        if (ctx == null || !controller.isSyncBlocked()) {
            return false;
        }

        SynchronizationWarningSnackbar dialog;
        if (slice == R.string.photos_title) {
            dialog = new PhotosliceSyncWarningSnackbar();
        } else if (slice == R.string.offline_list_title) {
            dialog = new OfflineSyncWarningSnackbar();
        } else {
            throw new IllegalStateException("Unexpected slice name");
        }

        // The duration is read from the calling fragment's snackbar_duration_ms integer resource,
        // not from the new snackbar, which has no resources injected yet.
        Bundle args = createArguments(f.getResources().getInteger(R.integer.snackbar_duration_ms));
        dialog.setArguments(args);
        dialog.showIn(ctx);

        return true;
    }

    private static Bundle createArguments(int duration) {

        Bundle args = new Bundle();
        args.putBoolean("arg_has_action", true);
        args.putInt("arg_duration", duration);
        return args;
    }

    @Override
    protected void onSnackbarShown(Snackbar snackbar) {
        super.onSnackbarShown(snackbar);

        // Only the first onSnackbarShown sends prefix + showed; later calls are skipped. For the
        // offline subclass the event is synchronization_warning_snackbar_offline_showed.
        if (!this.analyticsSended) {
            String prefix = getAnalyticsPrefix();
            analytics.reportEvent(prefix + "showed");
            this.analyticsSended = true;
        }
    }

    @Override
    protected String getDefaultSnackbarText() {
        // Both branches put the subclass title into the message. The disabled branch lowercases it
        // with the default locale, so a title Photos would appear as photos.
        if (getSyncController().isSyncEnabled()) {
            Resources resources = this.resources;
            Object[] formatArgs = {getListTitle()};
            // string lookup is reported to the resource aspect
            JoinPoint joinPoint = Factory.makeJP(onlyWifiSignature, this, resources,
                    Conversions.intObject(R.string.synchronization_warning_only_wifi), formatArgs);
            String text = resources.getString(R.string.synchronization_warning_only_wifi, formatArgs);
            GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.synchronization_warning_only_wifi, text);
            return text;
        } else {
            Resources resources = this.resources;
            Object[] formatArgs = {getListTitle().toLowerCase()};
            JoinPoint joinPoint = Factory.makeJP(disabledSignature, this, resources,
                    Conversions.intObject(R.string.synchronization_warning_disabled), formatArgs);
            String text = resources.getString(R.string.synchronization_warning_disabled, formatArgs);
            GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.synchronization_warning_disabled, text);
            return text;
        }
    }

    @Override
    protected String getDefaultSnackbarActionText() {
        // Uses the same isSyncEnabled test as the message, so the label always fits the text.
        // Either label is upper-cased with the default locale.
        if (getSyncController().isSyncEnabled()) {
            Resources resources = this.resources;
            JoinPoint joinPoint = Factory.makeJP(settingsSignature, this, resources,
                    Conversions.intObject(R.string.synchronization_warning_go_to_settings));
            String text = resources.getString(R.string.synchronization_warning_go_to_settings);
            GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.synchronization_warning_go_to_settings, text);
            return text.toUpperCase();
        } else {
            Resources resources = this.resources;
            JoinPoint joinPoint = Factory.makeJP(enableWifiSignature, this, resources,
                    Conversions.intObject(R.string.synchronization_warning_enable_over_wifi));
            String text = resources.getString(R.string.synchronization_warning_enable_over_wifi);
            GetStringResourceAspect.aspectOf().reportGetString(joinPoint, R.string.synchronization_warning_enable_over_wifi, text);
            return text.toUpperCase();
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();

        SyncSettings controller = this.getSyncController();
        // Each path first reports prefix + its own suffix. Enabled sync opens SettingsActivity;
        // disabled sync is switched on and then set to Wi-Fi only.
        if (controller.isSyncEnabled()) {
            String prefix = getAnalyticsPrefix();
            analytics.reportEvent(prefix + "go_to_settings");
            SettingsActivity.start(this.getActivity());
        } else {
            String prefix = getAnalyticsPrefix();
            analytics.reportEvent(prefix + "enable_over_wifi");
            controller.setSyncEnabled(true);
            controller.setWifiOnly(true);
        }

    }

    @Subscribe
    public void on(ConnectivityMessages.ConnectionStateMessage message) {
        // Runs for each connection-state message while registered, between onStart and onStop. The
        // message content is ignored and the blocked state is read again from the controller.
        if (!getSyncController().isSyncBlocked()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens right after super.onCreate. Every later callback reads injected
        // fields, so a subclass must fill all of them in injectDependencies.
        this.injectDependencies();
    }

    @Override
    public void onResume() {
        // Checked on resume because connectivity messages are not received while stopped, so an
        // unblock that happened in the meantime still dismisses the snackbar.
        if (!getSyncController().isSyncBlocked()) {
            dismiss();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so messages arrive only while the fragment is started.
        this.eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        this.eventBus.unregister(this);
    }

    /**
     * Read by the text, action, click and dismissal logic; it must be non-null once
     * injectDependencies has run.
     */
    protected abstract SyncSettings getSyncController();

    protected abstract String getAnalyticsPrefix();

    /**
     * Inserted into both warning messages. Each subclass returns the string for the same id that
     * showWarning used to choose it.
     */
    protected abstract String getListTitle();

    protected abstract void injectDependencies();

    /**
     * Builds the join-point descriptors for this class's four getString calls. The static block
     * below runs it, so all four are set before any instance formats text.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SynchronizationWarningSnackbar.java", SynchronizationWarningSnackbar.class);

        onlyWifiSignature = factory.makeSJP("method-call", factory.makeMethodSig("81", "getString", "android.content.res.Resources", "int:[Ljava.lang.Object;", "id:formatArgs", "android.content.res.Resources$NotFoundException", "java.lang.String"), 51);
        disabledSignature = factory.makeSJP("method-call", factory.makeMethodSig("81", "getString", "android.content.res.Resources", "int:[Ljava.lang.Object;", "id:formatArgs", "android.content.res.Resources$NotFoundException", "java.lang.String"), 53);
        settingsSignature = factory.makeSJP("method-call", factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 60);
        enableWifiSignature = factory.makeSJP("method-call", factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 62);

    }

    private static JoinPoint.StaticPart onlyWifiSignature;
    private static JoinPoint.StaticPart disabledSignature;
    private static JoinPoint.StaticPart settingsSignature;
    private static JoinPoint.StaticPart enableWifiSignature;

    static {
        initJoinPoints();
    }
}
