/*
 * Lists the trash contents and locks the list while trash operations are queued. Besides the
 * content loader from createLoader, it starts a capacity loader whose OK results pass the trash
 * size to the presenter, and an operation-state loader whose snapshots switch between the blocking
 * progress view and the normal list. When a snapshot is non-empty the fragment asks the service to
 * push queued operations, and when it reports failures it posts a dialog whose buttons retry or
 * clear the failed operations. Selection mode offers delete and restore, and the clear-all menu
 * item is enabled only while the trash has sections.
 */
package ru.yandex.blackwolf.trash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.BackgroundActivityPresenter;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.NotificationId;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.StackedActivity;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.operation.ClearFailedOperationsCommandRequest;
import ru.yandex.blackwolf.operation.PushOperationsCommandRequest;
import ru.yandex.blackwolf.operation.RepeatFailedOperationsCommandRequest;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.CapacityInfoLoader;
import ru.yandex.blackwolf.ui.DataSourceAdapter;
import ru.yandex.blackwolf.ui.DirCursorResult;
import ru.yandex.blackwolf.ui.FetchStatusTextView;
import ru.yandex.blackwolf.ui.FetchStatusView;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OperationsLoader;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.SearchInDiskAction;
import ru.yandex.blackwolf.ui.SectionsAdapter;
import ru.yandex.blackwolf.ui.SelectableAdapter;
import ru.yandex.blackwolf.ui.SwitchViewAction;
import ru.yandex.blackwolf.ui.UnwrappingItemList;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.view.MaterialProgressView;

public class TrashFragment extends GenericFileListFragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {
    @Inject BackgroundActivityPresenter activityPresenter;
    @Inject ClearTrashActionFactory component;
    @Inject RequestListener commandService;
    @Inject NotificationPresenter notificationManager;
    @Inject Provider<OperationsLoader> stateLoaderProvider;
    @Inject TrashOperationFactory operationQueue;
    /**
     * Latest snapshot from the state loader; null until the first one arrives, which the status
     * text and the failure tracking both check for.
     */
    private OperationQueueStateSnapshot operationState;
    @BindView(R.id.progress) MaterialProgressView progressView;
    @Inject Provider<CapacityInfoLoader> remoteLoaderProvider;
    /**
     * Created in onActivityCreated and used by capacity results; it must exist before the capacity
     * loader can deliver.
     */
    private TrashViewPresenter presenter;
    @Inject AnalyticsAgent statsTracker;
    @Inject TrashListProvider trashSettings;
    /**
     * Clear-all menu item; it starts disabled and onDataLoaded dereferences it to enable it only
     * for a non-empty trash, so createMenuDelegate must have run before the first content result.
     */
    private MenuOptions.OptionItem actionBarHelper;

    /**
     * Callbacks for the capacity loader, id 5.
     */
    public class RemoteLoaderCallbacks implements LoaderManager.LoaderCallbacks<CapacityInfo> {
        @Override
        public Loader<CapacityInfo> onCreateLoader(int id, Bundle args) {
            return TrashFragment.this.remoteLoaderProvider.get();
        }

        @Override
        public void onLoadFinished(Loader<CapacityInfo> loader, CapacityInfo data) {
            // Only an OK fetch updates the size text; any other result keeps whatever the
            // presenter last showed.
            if (((CapacityInfoLoader) loader).getFetchResult() == FetchResult.OK) {
                TrashFragment.this.presenter.showMessage(data.getTrashSize());
            }
        }

        @Override
        public void onLoaderReset(Loader<CapacityInfo> loader) {
        }
    }

    /**
     * Raw-typed callbacks for the operation-state loader, id 6; onLoadFinished casts each result
     * to a snapshot.
     */
    public class StateLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<OperationQueueStateSnapshot> onCreateLoader(int id, Bundle args) {
            return TrashFragment.this.stateLoaderProvider.get();
        }

        public void onStateLoaded(Loader<OperationQueueStateSnapshot> loader, OperationQueueStateSnapshot data) {
            // An empty queue hides the blocking progress; a non-empty one shows it and requests
            // that queued operations be pushed.
            if (data.isEmpty()) {
                TrashFragment.this.applyDividerStyle();
            } else {
                TrashFragment.this.createHeaderView();
                TrashFragment.this.commandService.onRequest(new PushOperationsCommandRequest());
            }
            // Stored before loadStatus.refresh so that showTextForState sees the new snapshot and
            // can switch to the clearing text.
            TrashFragment.this.operationState = data;
            TrashFragment.this.loadStatus.refresh();
            // The failure notification is cancelled on every snapshot while this screen is showing
            // the state and its own failure dialog.
            TrashFragment.this.cancelFailureNotification();
            boolean clearAllAndDeleteFailed = data.hasFailedClearAllOrDeleteOps();
            boolean restoreFailed = data.hasFailedRestoreOps();
            boolean error = data.hasLockedOps();
            View view = TrashFragment.this.getView();
            // The dialog is posted to the view so it opens after this loader callback returns, and
            // is skipped when the view is gone. Example: flags false, true, false show the
            // restore-failed message.
            if (view != null && (clearAllAndDeleteFailed || restoreFailed || error)) {
                view.post(() -> showFailure(clearAllAndDeleteFailed, restoreFailed, error));
            }
        }

        private void showFailure(boolean clearAllAndDeleteFailed, boolean restoreFailed, boolean error) {
            TrashFragment.this.showFailureDialog(clearAllAndDeleteFailed, restoreFailed, error);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public void onLoadFinished(Loader loader, Object obj) {
            onStateLoaded(loader, (OperationQueueStateSnapshot) obj);
        }
    }

    /**
     * Content comes from createLoader, so calling either request builder throws
     * UnsupportedOperationException.
     */
    @Override
    protected ContentRequest createPrimaryRequest(DiskFileItem path) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ContentRequest createSecondaryRequest(DiskFileItem path) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void injectDependencies() {
        FilesComponentHolder.instance.getFromFragment(this).inject(this);
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    protected FetchStatusView createStatusView(View emptyView) {
        return new FetchStatusTextView(this, R.string.trash_is_empty, R.string.trash_loading, R.string.trash_error_during_loading) {
            @Override
            protected void showTextForState() {
                // While the snapshot holds clear-all operations the status reads the clearing
                // text; with no snapshot yet or none queued, the usual state text is used.
                if (TrashFragment.this.operationState == null || !TrashFragment.this.operationState.hasClearAllOps()) {
                    super.showTextForState();
                } else {
                    showTextResource(R.string.trash_clearing);
                }
            }
        };
    }

    /**
     * Left empty so the superclass empty-view update does nothing here.
     */
    @Override
    protected void updateEmptyView() {
    }

    @Override
    protected OptionsMenuController createSearchHost() {
        // The selection menu's delete and restore actions share this fragment's operation queue
        // factory.
        OptionsMenuController selectionHost = new OptionsMenuController(this, R.menu.disk_action_modes, new UnwrappingItemList());
        selectionHost.addItem(new DeleteFromTrashMenuAction(this.operationQueue));
        selectionHost.addItem(new RestoreFromTrashMenuAction(this.operationQueue));
        return selectionHost;
    }

    @Override
    protected MenuOptions createMenuDelegate() {
        MenuOptions windowHost = new MenuOptions(this, R.menu.file_list_action_bar);
        // The clear-all item starts disabled until onDataLoaded finds sections.
        this.actionBarHelper = this.component.createActionItem();
        this.actionBarHelper.setEnabled(false);
        windowHost.addItem(this.actionBarHelper);
        windowHost.addItem(new SearchInDiskAction(this));
        windowHost.addItem(new SwitchViewAction(this));
        return windowHost;
    }

    @Override
    public void onSearchStarted() {
        this.searchState.showWithHint(R.string.disk_menu_trash_search_hint, null, true);
    }

    @Override
    public void onSearchCancelled() {
        // Hiding and popping the child back stack happen only when the search UI is showing; the
        // menu is re-enabled either way.
        if (this.searchState.isShowing()) {
            this.searchState.hide();
            getChildFragmentManager().popBackStack();
        }
        this.menuDelegate.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Also refreshes the capacity loader so the trash size is fetched again; getLoader returns
        // null if loader 5 was never initialised, which the check guards.
        Preconditions2.checkNotNull(getContentLoader()).refresh();
    }

    @Override
    protected void onDataLoaded(Loader<DirCursorResult> loader, DirCursorResult data) {
        super.onDataLoaded(loader, data);
        // Example: zero sections hide the options menu and disable the clear-all item; one or more
        // sections show and enable both.
        boolean trashNonEmpty = !data.getSections().isEmpty();
        setHasOptionsMenu(trashNonEmpty);
        this.actionBarHelper.setEnabled(trashNonEmpty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is assigned before the loaders are initialised, because a capacity result
        // may be delivered from initLoader and uses it.
        this.presenter = TrashViewPresenterFactory.create((AppCompatActivity) getActivity());
        getTileView().getChecker().setMode(10);
        // The options menu stays hidden until onDataLoaded sees a non-empty trash.
        setHasOptionsMenu(false);
        LoaderManager loaderManager = getLoaderManager();
        // Ids 5 and 6 must stay distinct; getContentLoader looks up the capacity loader by id 5.
        loaderManager.initLoader(5, null, createRemoteCallbacks());
        loaderManager.initLoader(6, null, dismissSearchHint());
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle(getString(R.string.trash_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_trash, container, false);
    }

    @Override
    public void onDestroyView() {
        // The failure dialog is dismissed while the fragment still has its activity, which
        // dismissFailureDialog casts to StackedActivity.
        dismissFailureDialog();
        // Undoes the setDisplayShowCustomEnabled(false) set in onActivityCreated.
        getActionBarCompat().setDisplayShowCustomEnabled(true);
        this.menuDelegate.setEnabled(false);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While this fragment is started the failed-operations notification is suppressed; onStop
        // lifts it, so the two calls stay paired.
        this.activityPresenter.suppressNotification(NotificationId.TRASH_OPERATIONS_FAILED);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.activityPresenter.unsuppressNotification(NotificationId.TRASH_OPERATIONS_FAILED);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The blocking progress starts hidden; only a non-empty state snapshot shows it.
        this.progressView.setVisibility(View.GONE);
        this.menuDelegate.setEnabled(true);
    }

    @Override
    public void showProgress() {
        // Suppressed while the blocking progress is visible; applyDividerStyle asks for it again
        // once the queue empties and the content is still loading.
        if (this.progressView.getVisibility() == View.GONE) {
            super.showProgress();
        }
    }

    @Override
    protected SectionsAdapter.SectionFactory createGridAdapter() {
        return new SectionsAdapter.SectionFactory() {
            @Override
            public DataSourceAdapter createDataAdapter() {
                return createAdapter();
            }

            public SelectableAdapter createAdapter() {
                return new TrashListAdapter(TrashFragment.this.getActivity(), TrashFragment.this.getTileView().getChecker());
            }

            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter childAdapter) {
                return null;
            }

            @Override
            public SectionsAdapter.FooterAdapter createFooter() {
                return null;
            }
        };
    }

    @Override
    protected SectionsAdapter.SectionFactory createListAdapter() {
        return new SectionsAdapter.SectionFactory() {
            @Override
            public DataSourceAdapter createDataAdapter() {
                return createAdapter();
            }

            public SelectableAdapter createAdapter() {
                return new TrashGridAdapter(TrashFragment.this.getActivity(), TrashFragment.this.getTileView().getChecker());
            }

            @Override
            public SectionsAdapter.SelectableItemAdapter createHeader(ListAdapter childAdapter) {
                return null;
            }

            @Override
            public SectionsAdapter.FooterAdapter createFooter() {
                return null;
            }
        };
    }

    // Hides the blocking progress once no trash operations are queued.
    private void applyDividerStyle() {
        this.progressView.stop();
        this.progressView.setVisibility(View.GONE);
        setSwipeEnabled(true);
        // Example: if the content fetch is LOADING or REFRESHING when the queue empties, the
        // progress that showProgress held back is now shown.
        FetchResult fetchResult = getLoader().getFetchResult();
        if (fetchResult == FetchResult.LOADING || fetchResult == FetchResult.REFRESHING) {
            showProgress();
        }
    }

    // Shows the blocking progress while trash operations are queued.
    private void createHeaderView() {
        this.progressView.start();
        this.progressView.setVisibility(View.VISIBLE);
        setSwipeEnabled(false);
        // hideProgress removes the ordinary progress so only the blocking one is visible.
        hideProgress();
    }

    @Override
    protected Loader<DirCursorResult> createLoader() {
        return new TrashListLoader(getActivity(), this.trashSettings);
    }

    public LoaderManager.LoaderCallbacks<CapacityInfo> createRemoteCallbacks() {
        return new RemoteLoaderCallbacks();
    }

    // Callbacks for the loader of the trash operation queue state.
    public LoaderManager.LoaderCallbacks<OperationQueueStateSnapshot> dismissSearchHint() {
        return new StateLoaderCallbacks();
    }

    private void showFailureDialog(boolean clearAllAndDeleteFailed, boolean restoreFailed, boolean error) {
        // The event is reported before the activity check, so it counts failures even when no
        // dialog can be shown.
        trackEmptiedFailure();
        if (getActivity() != null) {
            FragmentManager fm = getFragmentManager();
            AlertDialogFragment dialog = (AlertDialogFragment) fm.findFragmentByTag("operation_failed");
            int messageId = getFailureMessageId(clearAllAndDeleteFailed, restoreFailed, error);
            // A dialog already open under the operation_failed tag only gets its message updated,
            // so repeated snapshots do not stack dialogs.
            if (dialog == null) {
                // This fragment listens for both buttons and for cancel; see onClick and onCancel.
                new AlertDialogFragment.Builder(fm, "operation_failed").setMessageId(messageId).setCancelable(true).setPositiveButton(R.string.trash_failed_repeat, this).setNegativeButton(R.string.trash_failed_cancel, this).setOnCancelListener(this).show();
            } else {
                dialog.setMessageId(messageId);
            }
        }
    }

    private void trackEmptiedFailure() {
        // Uses the stored snapshot, which onStateLoaded assigns before posting the dialog, so it
        // matches the flags passed in.
        if (this.operationState != null && this.operationState.hasFailedClearAllOrDeleteOps()) {
            this.statsTracker.reportEvent("trash_emptied_fail");
        }
    }

    private int getFailureMessageId(boolean clearAllAndDeleteFailed, boolean restoreFailed, boolean error) {
        // Precedence: locked, then both kinds failed, then delete failed, else restore. Example:
        // true, true, true gives error_locked; true, false, false gives the delete message.
        if (error) {
            return R.string.error_locked;
        }
        if (clearAllAndDeleteFailed && restoreFailed) {
            return R.string.trash_failed_both_msg;
        }
        if (clearAllAndDeleteFailed) {
            return R.string.trash_failed_delete_msg;
        }
        return R.string.trash_failed_restore_msg;
    }

    private void dismissFailureDialog() {
        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("operation_failed");
        StackedActivity activity = (StackedActivity) getActivity();
        // Dismissal is skipped after state is saved; the host activity must be a StackedActivity
        // or the cast throws ClassCastException.
        if (dialog != null && !activity.getSupportFragmentManager().isStateSaved()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void cancelFailureNotification() {
        this.notificationManager.cancel(NotificationId.TRASH_OPERATIONS_FAILED);
    }

    private CapacityInfoLoader getContentLoader() {
        return (CapacityInfoLoader) getLoaderManager().getLoader(5);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog is treated like the negative button and clears the failed
        // operations.
        isActive();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive retries, negative clears; any other button value is ignored.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                isActive();
                return;
            case DialogInterface.BUTTON_POSITIVE:
                applyPlainListStyle();
                return;
            default:
                return;
        }
    }

    // Retries the failed trash operations.
    private void applyPlainListStyle() {
        this.commandService.onRequest(new RepeatFailedOperationsCommandRequest());
    }

    // Drops the failed trash operations.
    private void isActive() {
        this.commandService.onRequest(new ClearFailedOperationsCommandRequest());
    }
}
