/*
 * Deletes a list of disk items and reports the outcome. The constructor drops read-only items and
 * remembers whether any existed. onAttached sends analytics, registers on the event bus and then
 * either shows a duplicates warning (local deletion) or calls startDeletion, which queues a
 * DeleteCommandRequest behind a progress dialog. A later Events.Shown leads to onDeleteCompleted,
 * which shows a toast or snackbar, and Events.Hidden leads to an error toast. Both end in
 * finishDeletion, which unregisters from the bus, notifies the optional PostDeleteListener and
 * finishes the action.
 */
package ru.yandex.blackwolf.commonactions;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evernote.android.state.State;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.gallery.actions.BaseDeleteRemoteFilesAction;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.snackbar.DeleteSnackbar;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;

@AutoFactory(implementing = {MixedActionFactory.class, ActionFactory.class})
public class DeleteFilesAction extends BaseDeleteRemoteFilesAction implements Subscriber2 {
    // Holds only the items that are not read-only, so it can be shorter than the list the caller
    // passed in.
    protected final List<? extends DiskFileItem> items;
    // Saved through the state saver, so the read-only toast still appears after the action is
    // recreated.
    @State
    boolean hadReadOnlyFiles;

    private final AnalyticsAgent analytics;
    private final EventRegistrar eventBus;
    private final RequestListener commandQueue;

    // Chooses the path in onAttached: true shows the duplicates warning first, false starts the
    // deletion at once.
    private final boolean deleteLocally;

    private final PostDeleteListener listener;

    // Also saved through the state saver. The snackbar is shown only when no read-only items were
    // skipped.
    @State
    boolean showSnackbar;


    public DeleteFilesAction(Fragment fragment,
                             List<? extends DiskFileItem> items,
                             boolean deleteLocally,
                             @Provided AnalyticsAgent analytics,
                             @Provided EventRegistrar eventBus,
                             @Provided RequestListener commandQueue) {
        this(fragment, items, deleteLocally, null, true, analytics, eventBus, commandQueue);
    }

    public DeleteFilesAction(Fragment fragment,
                             List<? extends DiskFileItem> items,
                             boolean deleteLocally,
                             boolean showSnackbar,
                             @Provided AnalyticsAgent analytics,
                             @Provided EventRegistrar eventBus,
                             @Provided RequestListener commandQueue) {
        this(fragment, items, deleteLocally, null, showSnackbar, analytics, eventBus, commandQueue);
    }

    public DeleteFilesAction(Fragment fragment,
                             List<? extends DiskFileItem> items,
                             boolean deleteLocally,
                             PostDeleteListener listener,
                             boolean showSnackbar,
                             @Provided AnalyticsAgent analytics,
                             @Provided EventRegistrar eventBus,
                             @Provided RequestListener commandQueue) {
        super(fragment);
        // read-only items are skipped
        this.items = kotlin.collections.CollectionsKt.filter(items, item -> {
            return isDeletable(item);
        });
        // Computed from the unfiltered list. For example, 3 items with 1 read-only give items of
        // size 2 and hadReadOnlyFiles true.
        this.hadReadOnlyFiles = kotlin.collections.CollectionsKt.any(items, FileItem::isReadonly);
        this.deleteLocally = deleteLocally;
        this.listener = listener;
        this.showSnackbar =  showSnackbar;
        this.analytics = analytics;
        this.eventBus = eventBus;
        this.commandQueue = commandQueue;
    }

    public DeleteFilesAction(Fragment fragment,
                             List<? extends DiskFileItem> items,
                             PostDeleteListener listener,
                             @Provided AnalyticsAgent analytics,
                             @Provided EventRegistrar eventBus,
                             @Provided RequestListener commandQueue) {
        this(fragment, items, false, listener, true, analytics, eventBus, commandQueue);
    }

    // With an empty item list, startDeletion skips the request and completes at once.
    public DeleteFilesAction(FragmentActivity fragmentActivity,
                             @Provided AnalyticsAgent analytics,
                             @Provided EventRegistrar eventBus,
                             @Provided RequestListener commandQueue) {
        super(fragmentActivity);
        this.analytics = analytics;
        this.eventBus = eventBus;
        this.commandQueue = commandQueue;

        deleteLocally = false;
        listener = null;
        items = Collections.emptyList();
    }

    @Override
    public void startDeletion() {
        finishActionMode();
        // An empty list, for example when every item was read-only, sends no request and goes
        // straight to the completion toast or snackbar.
        if (!items.isEmpty()) {
            attachFragmentMarker();
            commandQueue.onRequest(new DeleteCommandRequest(items));
        } else {
            onDeleteCompleted();
        }
    }

    @Override
    protected void onCreated() {
        detachInformer();
        finish();
    }

    private void attachFragmentMarker() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setMessage(R.string.disk_delete_processing_msg);
        fragment.setCancelable(false);
        showDialog(fragment, "ProgressDialog");
    }


    @Override
    public void onAttached() {
        super.onAttached();

        // Each launch source gets its own analytics event. Only the feed case sends tags.
        if (analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED_VIEWER) {
            trackEventName("feed_viewer_deleted");
        } else
        if (analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED) {
            trackEvent("feed_action_delete_items", analyticsTags);
        } else
        if (analyticsType == EventTypeForAnalytics.STARTED_FROM_AUDIO_PLAYER) {
            trackEventName("audio_player_action_delete_items");
        }
        // The event name comes from registerRunningAction, so subclasses can change it by
        // overriding that method.
        trackEventName(registerRunningAction());

        // The action registers before any request is queued, so the Shown or Hidden event for this
        // deletion reaches it.
        eventBus.register(this);

        if (deleteLocally) {
            showDuplicatesWarning();
        } else {
            startDeletion();
        }
    }

    @Override
    public void finishDeletion() {
        eventBus.unregister(this);
        notifyPostDelete();
        finish();
    }

    private void onDeleteCompleted() {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("DeleteAction", "DeleteFilesLocallyCompleted");
        }
        // The read-only toast takes precedence, so the snackbar is never shown when items were
        // skipped.
        if (hadReadOnlyFiles) {
            showReadOnlyFilesToast();
        } else {
        if (showSnackbar) {
            showDeletedSnackbar();
        }
    }
        finishDeletion();
    }


    private void showDeletedSnackbar() {
        if (!isResumed()) {
            return;
        }

        boolean shouldShowCancelButton = false;
        boolean hasDirs = false;
        boolean hasFiles = false;
        // Any non-directory sets hasFiles, and a directory that is not shared sets hasDirs. Shared
        // directories set neither flag. The loop stops early once both flags are true.
        for (DiskFileItem item : items) {
            if (!item.isDirectory()) {
                hasFiles = true;
            } else if (!item.isShared()) {
                hasDirs = true;
            }
            if (hasFiles && hasDirs) {
                break;
            }
        }

        // Example: two plain files give a size above 1 and hasFiles true, so the result is
        // delete_snackbar_many_files. A single shared directory leaves both flags false, so the
        // result is delete_snackbar_single_shared_dir.
        int messageRes = getSnackbarMessage(hasFiles, hasDirs);
        // The cancel button appears only when a file or a non-shared directory was deleted,
        // because shouldShowCancelButton stays false.
        DeleteSnackbar.show(Preconditions2.checkNotNull(getActivity()),
                messageRes,
                shouldShowCancelButton || hasDirs || hasFiles);
    }

    private int getSnackbarMessage(boolean hasFiles, boolean hasDirs) {
        if (items.size() > 1) {
            if (hasFiles) {
                return R.string.delete_snackbar_many_files;
            }

            if (hasDirs) {
                return R.string.delete_snackbar_many_dirs;
            }
            return R.string.delete_snackbar_many_shared_dirs;
        }

        if (hasFiles) {
            return R.string.delete_snackbar_single_file;
        }

        if (hasDirs) {
            return R.string.delete_snackbar_single_dir;
        }

        return R.string.delete_snackbar_single_shared_dir;
    }

    private void notifyPostDelete() {
        if (listener != null) {
            listener.onPostDelete();
        }
    }

    // Used as the filter predicate in the constructor. A read-only item returns false and is
    // dropped.
    private static Boolean isDeletable(DiskFileItem diskFileItem) {
        return !diskFileItem.isReadonly();
    }


    // Handled as a failed deletion: it shows a connection error toast and finishes without any
    // completion toast or snackbar.
    @Subscribe
    public void on(Events.Hidden event) {
        if (DebugFlags.LOGGING) {
            AppLog.verbose("DeleteAction", "DeleteFilesFailed");
        }
        showToastRes(R.string.error_connection_not_availiable);
        finishDeletion();
    }

    // Handled as a successful deletion, which routes to the completion feedback and then
    // finishDeletion.
    @Subscribe
    public void on(Events.Shown event) {
        onDeleteCompleted();
    }


    private void showReadOnlyFilesToast() {
        if (isResumed()) {
            FragmentActivity activity = requireActivity();
            Toast.makeText(activity, R.string.delete_had_read_only_files, Toast.LENGTH_LONG).show();
        }
    }

    protected String registerRunningAction() {
        return "delete_items";
    }

    private void trackEvent(String name, Set<String> tags) {
        this.analytics.sendEventWithFlags(name, tags);
    }

    private void trackEventName(String eventName) {
        // Sends the event with null tags.
        trackEvent(eventName, null);
    }

    public interface PostDeleteListener {
        void onPostDelete();
    }
}
