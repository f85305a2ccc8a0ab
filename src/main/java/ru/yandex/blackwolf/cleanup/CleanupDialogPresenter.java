/*
 * Drives the cleanup dialog as a state machine. attach restores saved fields and enters the state
 * picked by stateId. InitialState then loads two sizes and a banned root off the main thread and
 * passes them to the current state's onUploadProgress, which may switch states. setState must run
 * on the main thread; it leaves the old state through onResume and enters the new one through
 * onDestroy, which redraws the view. release clears the view and cancels pending loads, and
 * startCleanup either sends a cleanup request or asks the view for storage permission.
 */
package ru.yandex.blackwolf.cleanup;

import android.os.Bundle;
import android.os.Looper;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandRequest;
import ru.yandex.blackwolf.cleanup.command.StartCleanupCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.util.ByteUnit;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.Throwables;
import kotlin.Triple;
import ru.yandex.util.FilePath;

import static ru.yandex.blackwolf.AppLog.verbose;
import static ru.yandex.blackwolf.AppLog.warning;
import static ru.yandex.blackwolf.util.Preconditions2.preconditionNotNull;

@AutoFactory
public class CleanupDialogPresenter implements CleanupDialogView.PermissionCallback, Subscriber2 {

    /**
     * Picks the "show" analytics event and whether checkForCleanup schedules anything.
     */
    private final boolean fromNotification;
    private final CleanupDataSource dataSource;

    private final EventRegistrar eventBus;
    private final UploadQueue fileScanner;
    private final CleanupPolicy fileQueries;
    private final RequestListener commandService;
    private final CommandScheduler jobScheduler;
    private final AnalyticsAgent statsReporter;
    private final DocumentsTreeManager storage;
    private final GreenBLToggle experiments;

    private CleanupDialogView view;

    @State long allFilesSize;
    @State long oldFilesSize;
    /**
     * A non-null value makes startCleanup ask for storage permission on this root instead of
     * starting cleanup.
     */
    @State String bannedRoot;
    /**
     * Written only in saveState and read only in createState; while the dialog is live, the
     * current state is held in the state field.
     */
    @State int stateId = 0;
    /**
     * A placeholder that gives the first setState call a state to leave before any real state
     * exists.
     */
    private BaseCleanupPresenter state = new IdleState();

    /**
     * Holds every background load, so release can cancel them all with a single clear().
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public CleanupDialogPresenter(
            @Provided EventRegistrar eventBus,
            @Provided UploadQueue fileScanner,
            @Provided RequestListener commandService,
            @Provided CommandScheduler jobScheduler,
            @Provided CleanupPolicy fileQueries,
            @Provided AnalyticsAgent statsReporter,
            @Provided DocumentsTreeManager storage,
            @Provided GreenBLToggle experiments,
            CleanupDataSource dataSource,
            boolean fromNotification
    ) {
        this.fromNotification = fromNotification;
        this.dataSource = dataSource;
        this.eventBus = eventBus;
        this.fileScanner = fileScanner;
        this.fileQueries = fileQueries;
        this.commandService = commandService;
        this.jobScheduler = jobScheduler;
        this.statsReporter = statsReporter;
        this.storage = storage;
        this.experiments = experiments;
    }

    /**
     * Reached only by errors that onErrorReturn does not replace, and it closes the dialog, so
     * view must still be attached.
     */
    private void logError(Throwable throwable) {
        if (DebugFlags.LOG) {
            warning("CleanupDialogPresenter", "Unexpected error", throwable);
        }
        preconditionNotNull(view).dismiss();
    }

    private void setState(BaseCleanupPresenter state) {
        // States touch the view and are swapped from Rx callbacks, which is why every load below
        // observes on the main thread before it can reach this method.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("setState() must be called only from UI Thread");
        }
        // leave the current state, then enter the new one
        this.state.onResume();
        this.state = state;
        this.state.onDestroy();
    }

    /**
     * The fields are assigned before the state is notified, because BaseState rebuilds its title
     * from allFilesSize and oldFilesSize, not from the arguments.
     */
    private void onSizesLoaded(Triple<Long, Long, String> sizes) {
        allFilesSize = sizes.getFirst();
        oldFilesSize = sizes.getSecond();
        state.onUploadProgress(allFilesSize, oldFilesSize);
        bannedRoot = sizes.getThird();
    }

    /**
     * Used when any of the three queries fails. InitialState then sees 0 and 0 and falls through
     * to the queued or uploading check instead of offering a cleanup.
     */
    private static Triple<Long, Long, String> emptySizes(Throwable __) {
        return new Triple<>(0L, 0L, null);
    }

    /**
     * Maps a restored stateId back to a state object: 0 and 1 both restart at InitialState, and 2
     * to 6 match the getDialogId values below. A restored 3, for example, re-enters OldFilesState
     * using the restored oldFilesSize without reloading it.
     */
    private BaseCleanupPresenter createState() {
        switch (stateId) {
            case 0:
            case 1:
                return new InitialState();
            case 2:
                return new NoOldFilesState();
            case 3:
                return new OldFilesState();
            case 4:
                return new AllFilesState();
            case 5:
                return new AllFilesCompletedState();
            case 6:
                return new OldFilesCompletedState();
            // An unknown id fails fast in debug builds; otherwise the dialog starts over from the
            // initial waiting screen.
            default:
                if (DebugFlags.DEBUG) {
                    throw new IllegalStateException("Unsupported state: " + stateId);
                }
                return new InitialState();
        }
    }

    /**
     * Among the roots whose permission is missing, takes the first one fileScanner reports as
     * existing; startCleanup treats a null result as nothing blocked.
     */
    private String loadBannedRoot() throws Exception {
        List<FilePath> rootWithMissingPermissions = storage.getRootsWithMissingPermission();
        return fileScanner.findFirstExisting(rootWithMissingPermissions);
    }

    /**
     * Both sizes use the same query with different time bounds: the never-time bound for all
     * autouploaded files, and the old-file threshold for old ones.
     */
    private Long loadAllFilesSize() throws Exception {
        return fileScanner.queryAutouploadedFilesSize(fileQueries.getNeverTime());
    }

    private Long loadOldFilesSize() throws Exception {
        return fileScanner.queryAutouploadedFilesSize(fileQueries.getOldFileThreshold());
    }

    /**
     * Unregistering and clearing subscriptions come before dropping the view, so no event or
     * pending load can reach a state that would dereference a null view.
     */
    public void release() {
        eventBus.unregister(this);
        subscriptions.clear();
        view = null;
    }

    public void saveState(Bundle outState) {
        this.stateId = state.getDialogId();
        StateSaver.saveInstanceState(this, outState);
    }

    /**
     * The view is set before the state is entered, because entering a state draws on it. With
     * nothing restored, stateId stays 0 and createState picks InitialState.
     */
    public void attach(CleanupDialogView view, Bundle savedState) {
        this.view = view;
        eventBus.register(this);

        StateSaver.restoreInstanceState(this, savedState);
        setState(createState());
    }

    public void onExcludeRecentChanged(boolean checked) {
        state.onExcludeRecentChanged(checked);
    }

    /**
     * Sends the cleanup request only when no root is blocked; otherwise it reports the failure and
     * asks the view for permission, passing this presenter as the callback.
     */
    public void startCleanup() {
        if (bannedRoot == null) {
            // Only OldFilesState overrides canDismiss here to return true; the value goes into the
            // request and is reported as exclude_recent.
            boolean armed = state.canDismiss();
            commandService.onRequest(new StartCleanupCommandRequest(armed));
            statsReporter.reportEvent("clean_local_gallery_dialog/start", CollectionUtils2.mapOf("exclude_recent", armed));
        } else {
            statsReporter.reportEvent("clean_local_gallery_dialog/start_failed", CollectionUtils2.mapOf("banned_root", bannedRoot));
            preconditionNotNull(view).requestStoragePermission(bannedRoot, this);
        }
    }

    /**
     * Does nothing for a dialog opened from the menu. From a notification, it hands a
     * CheckForCleanupCommandRequest to jobScheduler.cancelWhenReady with the monthly cleanup time.
     */
    public void checkForCleanup() {
        if (fromNotification) {
            jobScheduler.cancelWhenReady(new CheckForCleanupCommandRequest(), fileQueries.getMonthlyCleanupTime());
        }
    }

    /**
     * The three callables run when the zip subscribes on an io thread, and the combined Triple is
     * delivered on the main thread that setState requires. Each call adds one more subscription to
     * subscriptions.
     */
    public void loadSizes() {
        rx.Observable<Long> allSizeObservable = rx.Observable.fromCallable((Callable<Long>) this::loadAllFilesSize);
        rx.Observable<Long> oldSizeObservable = rx.Observable.fromCallable((Callable<Long>) this::loadOldFilesSize);
        rx.Observable<String> bannedRootObservable = rx.Observable.fromCallable((Callable<String>) this::loadBannedRoot);

        rx.Observable<Triple<Long, Long, String>> observable = rx.Observable.zip(
                allSizeObservable, oldSizeObservable, bannedRootObservable, Triple::new
        );

        subscriptions.add(observable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(CleanupDialogPresenter::emptySizes)
                .subscribe(this::onSizesLoaded, this::logError)
        );
    }

    /**
     * Clearing bannedRoot makes the retried startCleanup take the request branch rather than
     * asking for permission again.
     */
    @Override
    public void onAllowed() {
        bannedRoot = null;
        startCleanup();
    }

    @Override
    public void onDenied() {
        if (DebugFlags.LOG) {
            verbose("CleanupDialogPresenter", "onPermissionDenied()");
        }
    }

    /**
     * Sizes are recomputed each time an upload pauses.
     */
    @Subscribe
    public void on(Events.UploadPaused event) {
        loadSizes();
    }

    /**
     * Only the starting placeholder; stateId 0 saved from it is restored as InitialState.
     */
    private class IdleState extends BaseCleanupPresenter {
        @Override
        public int getDialogId() {
            return 0;
        }
    }

    /**
     * Shared screen for states that offer cleanup: the title shows the size from getSize, and the
     * clean button is visible.
     */
    private abstract class BaseState extends BaseCleanupPresenter {
        @Override
        public void onDestroy() {
            preconditionNotNull(view).setTitle(dataSource.getTitleWithSize(getSize()));
            view.setMessage(dataSource.getClearMessage());
            view.showCloseButton(dataSource.getCancelLabel());
            view.showCleanButton(dataSource.getCleanLabel());
        }

        /**
         * Refreshes only the title from the fields, whatever the arguments are; it never changes
         * state.
         */
        @Override
        public void onUploadProgress(long all, long old) {
            preconditionNotNull(view).setTitle(dataSource.getTitleWithSize(getSize()));
        }

        protected abstract long getSize();
    }

    /**
     * The waiting screen: it reports the dialog show, starts loadSizes on entry and picks the next
     * state from the first result.
     */
    private class InitialState extends BaseCleanupPresenter {
        /**
         * On failure the listener is never called, so the dialog keeps its waiting screen.
         */
        private void logCheckError(Throwable error) {
            if (DebugFlags.DEBUG) {
                Throwables.unwrap(error);
            }
            if (DebugFlags.LOG) {
                warning("CleanupDialogPresenter", "failed to perform checkAnyFileUploading()", error);
            }
        }

        private void checkAnyFileUploading(rx.functions.Action1<Boolean> listener) {
            subscriptions.add(rx.Observable.fromCallable((Callable<Boolean>) CleanupDialogPresenter.this.fileScanner::hasUploads)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(listener, this::logCheckError));
        }

        /**
         * Each size goes into one bucket event by whole megabytes, and bounds fall into the upper
         * bucket. For example, 450 MB reports 300-500, exactly 300 MB also reports 300-500, 1000
         * MB reports 1000+, and anything at or below 0 reports 0.
         */
        private void reportSizes(long all, long old) {
            {
                long sizeMB = ByteUnit.BYTES.toMB(all);
                String event;
                if (sizeMB <= 0L) {
                    event = "clean_local_gallery_dialog/space_calculated_all/0";
                } else if (sizeMB < 300L) {
                    event = "clean_local_gallery_dialog/space_calculated_all/0-300";
                } else if (sizeMB < 500L) {
                    event = "clean_local_gallery_dialog/space_calculated_all/300-500";
                } else if (sizeMB < 1000L) {
                    event = "clean_local_gallery_dialog/space_calculated_all/500-1000";
                } else {
                    event = "clean_local_gallery_dialog/space_calculated_all/1000+";
                }
                statsReporter.reportEvent(event);

                sizeMB = ByteUnit.BYTES.toMB(old);
                if (sizeMB <= 0L) {
                    event = "clean_local_gallery_dialog/space_calculated_old/0";
                } else if (sizeMB < 300L) {
                    event = "clean_local_gallery_dialog/space_calculated_old/0-300";
                } else if (sizeMB < 500L) {
                    event = "clean_local_gallery_dialog/space_calculated_old/300-500";
                } else if (sizeMB < 1000L) {
                    event = "clean_local_gallery_dialog/space_calculated_old/500-1000";
                } else {
                    event = "clean_local_gallery_dialog/space_calculated_old/1000+";
                }
                statsReporter.reportEvent(event);
            }
        }

        private void checkAnyFileQueued(rx.functions.Action1<Boolean> valueCallback) {
            subscriptions.add(rx.Observable.fromCallable((Callable<Boolean>) CleanupDialogPresenter.this.fileScanner::hasQueued)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(valueCallback, this::logCheckError));
        }

        /**
         * When fileScanner.hasUploads is true it goes to OldFilesCompletedState with the
         * nothing-to-clean message; when false it goes to AllFilesCompletedState with the
         * wait-for-autoupload message.
         */
        private void goToCompletedState(boolean anyFileQueued) {
            SizeWaitState newState = anyFileQueued ? new OldFilesCompletedState() : new AllFilesCompletedState();
            setState(newState);
        }

        /**
         * Used with fileScanner.hasQueued, with the mapping reversed: queued files lead to
         * AllFilesCompletedState, and no queued files lead to OldFilesCompletedState.
         */
        private void goToInvertedCompletedState(boolean anyFileQueued) {
            SizeWaitState newState = anyFileQueued ? new AllFilesCompletedState() : new OldFilesCompletedState();
            setState(newState);
        }

        private void reportShow() {
            String event;
            if (fromNotification) {
                event = "clean_local_gallery_dialog/show/from_notification";
            } else {
                event = "clean_local_gallery_dialog/show/from_menu";
            }
            statsReporter.reportEvent(event);
        }

        @Override
        public int getDialogId() {
            return 1;
        }

        /**
         * Hides both cleanup controls until sizes arrive; loadSizes is last, so its result finds
         * this state already current.
         */
        @Override
        public void onDestroy() {
            reportShow();
            preconditionNotNull(view).setTitle(dataSource.getDefaultTitle());
            view.setMessage(dataSource.getWaitingMessage());
            view.showCloseButton(dataSource.getCancelLabel());
            view.hideCleanButton();
            view.hideExcludeRecent();
            loadSizes();
        }

        /**
         * Old files win over all files. For example, old=0 and all=200 MB goes to AllFilesState.
         * With both at 0, the experiment toggle decides whether the queued check or the uploading
         * check picks the completed screen.
         */
        @Override
        public void onUploadProgress(long all, long old) {
            reportSizes(all, old);
            if (old > 0L) {
                setState(new OldFilesState());
            } else if (all > 0L) {
                setState(new AllFilesState());
            } else if (experiments.getEnabled()) {
                checkAnyFileQueued(this::goToInvertedCompletedState);
            } else {
                checkAnyFileUploading(this::goToCompletedState);
            }
        }
    }

    /**
     * A completed screen that a later size reload can leave: any all-files size above 0 moves it
     * to AllFilesState, while 0 keeps it.
     */
    private abstract class SizeWaitState extends BaseCleanupPresenter {
        @Override
        public void onUploadProgress(long all, long old) {
            if (all > 0L) {
                setState(new AllFilesState());
            }
        }
    }

    /**
     * Shown when recent files are excluded but no old files exist; there is no clean button, and
     * the exclude box stays checked.
     */
    private class NoOldFilesState extends BaseCleanupPresenter {
        @Override
        public int getDialogId() {
            return 2;
        }

        @Override
        public void onDestroy() {
            preconditionNotNull(view).setTitle(dataSource.getDefaultTitle());
            view.setMessage(dataSource.getNoOldFilesMessage());
            view.showCloseButton(dataSource.getCancelLabel());
            view.hideCleanButton();
            view.setExcludeRecentChecked(true);
        }

        /**
         * A false flag re-includes recent files, and this switches only if there is something to
         * clean among all files.
         */
        @Override
        public void onExcludeRecentChanged(boolean excludeRecentUnChecked) {
            if (!excludeRecentUnChecked && allFilesSize > 0L) {
                setState(new AllFilesState());
            }
        }
    }

    private class OldFilesState extends BaseState {
        @Override
        public int getDialogId() {
            return 3;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            preconditionNotNull(view).setExcludeRecentChecked(true);
        }

        /**
         * Makes startCleanup send the request with recent files excluded.
         */
        @Override
        public boolean canDismiss() {
            return true;
        }

        @Override
        protected long getSize() {
            return oldFilesSize;
        }

        @Override
        public void onExcludeRecentChanged(boolean excludeRecentUnChecked) {
            if (!excludeRecentUnChecked && allFilesSize > 0L) {
                setState(new AllFilesState());
            }
        }
    }

    private class AllFilesState extends BaseState {
        @Override
        public int getDialogId() {
            return 4;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            preconditionNotNull(view).setExcludeRecentChecked(false);
        }

        @Override
        protected long getSize() {
            return allFilesSize;
        }

        /**
         * A true flag switches to the old-files screen, or to NoOldFilesState when oldFilesSize is
         * 0.
         */
        @Override
        public void onExcludeRecentChanged(boolean excludeRecentChecked) {
            if (excludeRecentChecked) {
                setState(oldFilesSize > 0L ? new OldFilesState() : new NoOldFilesState());
            }
        }
    }

    /**
     * Saved as 6; nothing is offered, and the close button uses the close label instead of cancel.
     */
    private class OldFilesCompletedState extends SizeWaitState {
        @Override
        public int getDialogId() {
            return 6;
        }

        @Override
        public void onDestroy() {
            preconditionNotNull(view).setTitle(dataSource.getDefaultTitle());
            view.setMessage(dataSource.getNothingToCleanMessage());
            view.showCloseButton(dataSource.getCloseLabel());
            view.hideCleanButton();
            view.hideExcludeRecent();
        }
    }

    /**
     * Saved as 5; it shows the wait-for-autoupload message, with no clean button or exclude
     * control.
     */
    private class AllFilesCompletedState extends SizeWaitState {
        @Override
        public int getDialogId() {
            return 5;
        }

        @Override
        public void onDestroy() {
            preconditionNotNull(view).setTitle(dataSource.getDefaultTitle());
            view.setMessage(dataSource.getWaitForAutouploadMessage());
            view.showCloseButton(dataSource.getCloseLabel());
            view.hideCleanButton();
            view.hideExcludeRecent();
        }
    }
}
