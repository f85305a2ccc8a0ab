/*
 * Menu action that marks the selected files for offline use. load() sends a
 * MarkOfflineCommandRequest with the selected names to the request queue, then checks sync
 * settings and connectivity and shows a long toast when syncing cannot start. The three
 * dependencies are injected through HsRegistry in onAttached, so load must not run before
 * attachment. Visibility and runnability come from the FileSelectionState source, and
 * per-entry-point stats names are set in setAnalytics.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.widget.Toast;

import com.yandex.disk.syns.SyncSettings;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import javax.inject.Inject;

import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.q.HsRegistry;
import ru.yandex.blackwolf.offline.MarkOfflineCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;

public class MarkOfflineMenuItem extends BaseShareAction<MediaItem2> {

    @Inject
    RequestListener requestQueue;
    @Inject
    SyncSettings syncManager;
    @Inject
    NetworkState networkState;

    public MarkOfflineMenuItem() {
        this(new MenuOptions.MenuItemOption(R.id.disk_mark_offline));
    }

    public MarkOfflineMenuItem(MenuOptions.OptionTarget target) {
        super(target);
        setSingleEvent("item_mark_offline");
        setMultiEvent("item_mark_offline_many_items");
        setSingleSubEvent("folder_mark_offline");
        setMultiCountEvent("many_folders_mark_offline");
        setMultiSubEvent("ACTION_WITH_MANY_PHOTOS");
        setExtraEvent("items_marked_offline");
        setSingleExtraEvent("photo_folder_marked_offline");
    }

    @Override
    public void setAnalytics(EventTypeForAnalytics analytics) {
        super.setAnalytics(analytics);
        // Only three entry points change stats names: the feed viewer sets the screen, while the
        // feed and the audio player set the section. Any other value keeps the base settings.
        if (analytics == EventTypeForAnalytics.STARTED_FROM_FEED_VIEWER) {
            setStatsScreen("feed_viewer_set_offline");
        } else if (analytics == EventTypeForAnalytics.STARTED_FROM_FEED) {
            setStatsSection("feed_action_item_mark_offline");
        } else if (analytics == EventTypeForAnalytics.STARTED_FROM_AUDIO_PLAYER) {
            setStatsSection("audio_player_action_item_mark_offline");
        }
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectMarkOfflineMenuItem(this);
    }

    private static JoinPoint.StaticPart makeTextJoinPoint;
    private static JoinPoint.StaticPart showJoinPoint;

    static {
        initJoinPoints();
    }

    // Woven AspectJ join points let the toast aspect observe makeText and show.
    private void showToast(int msgId) {
        Context context = getContext();
        // The join point records the arguments makeText receives: the context, the message id and
        // the duration, the last two as boxed ints.
        JoinPoint element = Factory.makeJP(makeTextJoinPoint, this, null,
                new Object[]{context, Conversions.intObject(msgId), Conversions.intObject(1)});
        Toast result = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
        ToastUseAspect.getInstance().reportShowResId(element, msgId, result);
        JoinPoint showElement = Factory.makeJP(showJoinPoint, this, result);
        try {
            result.show();
        } finally {
            // Placed in finally so the aspect is told about show even if show throws.
            ToastUseAspect.getInstance().reportShow(showElement, result);
        }
    }


    private void checkSyncState() {
        // Shows at most one toast, checked in order: sync disabled, then Wi-Fi-only without Wi-Fi,
        // then no connection. Example: with sync on and Wi-Fi only on mobile data, this shows the
        // no-Wi-Fi toast and skips the network check.
        boolean offlineEnabled = syncManager.isSyncEnabled();
        if (!offlineEnabled) {
            showToast(R.string.offline_sync_off_toast);
            return;
        }
        boolean syncOverWifiOnly = syncManager.isWifiOnly();
        if (syncOverWifiOnly && !networkState.isWifiConnected()) {
            showToast(R.string.offline_sync_no_wifi_toast);
            return;
        }
        if (!networkState.isConnected()) {
            showToast(R.string.offline_sync_no_network_toast);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarkOfflineOption.java", MarkOfflineMenuItem.class);
        makeTextJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "makeText", "android.widget.Toast",
                        "android.content.Context:int:int", "context:resId:duration",
                        "android.content.res.Resources$NotFoundException", "android.widget.Toast"),
                94);
        showJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 94);
    }

    @Override
    protected void load() {
        // The request is sent before the checks, so it goes out whether or not a warning toast
        // follows.
        requestQueue.onRequest(new MarkOfflineCommandRequest(false, getFileNames(), true, false));
        checkSyncState();
    }

    @Override
    protected boolean isAllowed() {
        // The item is hidden when the selection contains an offline directory.
        return !((FileSelectionState) getSource()).hasOfflineDirectory;
    }

    @Override
    protected boolean canRun() {
        // Example: a selection with both marked and unmarked files can run, and so can one where
        // neither flag is set. A selection with only marked files cannot run.
        return ((FileSelectionState) getSource()).hasNotMarked
                || !((FileSelectionState) getSource()).hasMarked;
    }


}
