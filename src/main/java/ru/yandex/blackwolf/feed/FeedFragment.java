/*
 * Shows the feed: a fragment that binds a span-based RecyclerView to a FeedAdapter, which a
 * FeedListLoader fills. From the list the user can open files, expand blocks, pull to refresh,
 * page further, and select items in an action mode. onCreate builds the FeedComponent and injects
 * the fields. onViewCreated binds the views and the layout manager. onActivityCreated assigns the
 * adapter, the action-mode helper and the loader, so code that uses those fields must run after
 * it. Each loader result goes through onLoaderFinished into handleFeedData, which updates the
 * list, the status view, the menu and the action mode. The sendUserActive and blockIdArgProcessed
 * flags survive recreation, so the first-activity event is sent once and the block argument is
 * opened once.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SpanLayoutManager;
import androidx.swiperefreshlayout.widget.DiskSwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.evernote.android.state.State;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import ru.yandex.blackwolf.ActionBarController;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FeedHints;
import ru.yandex.blackwolf.ListModeOption;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.ExpandBlockAction;
import ru.yandex.blackwolf.commonactions.OpenFileAction;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.commonactions.OpenFileActionSource;
import ru.yandex.blackwolf.ads.FeedAdsManager;
import ru.yandex.blackwolf.features.DisableOptionsInFeedToggle;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.loaders.FetchingLoader;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.provider.DiskQueries;
import ru.yandex.blackwolf.routers.VisibilityListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.ActionModeHelper;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.ComponentHolder;
import ru.yandex.blackwolf.ui.CopyAction;
import ru.yandex.blackwolf.ui.DeleteMenuAction;
import ru.yandex.blackwolf.ui.DiskRenameFolderAction;
import ru.yandex.blackwolf.ui.EditItemAction;
import ru.yandex.blackwolf.ui.FabExtractor;
import ru.yandex.blackwolf.ui.FabExtractorFactory;
import ru.yandex.blackwolf.ui.FeedItemFlagTracker;
import ru.yandex.blackwolf.ui.FetchStatusVisibilityView;
import ru.yandex.blackwolf.ui.FetchStatusView;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.ui.LoaderBinder;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.MoveFilesMenuItem;
import ru.yandex.blackwolf.ui.DownloadAndOpenOption;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.SaveToDeviceOption;
import ru.yandex.blackwolf.ui.Scrollable;
import ru.yandex.blackwolf.ui.ScrollToTopHelper;
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;
import ru.yandex.blackwolf.ui.SelectItemAction;
import ru.yandex.blackwolf.ui.ShareContentAction;
import ru.yandex.blackwolf.ui.ShareLinkAction;
import ru.yandex.blackwolf.ui.ToastErrorView;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.ui.SearchInDiskOption;
import ru.yandex.blackwolf.ui.UnshareAction;
import ru.yandex.blackwolf.ui.UploadActionPresenter;
import ru.yandex.blackwolf.upload.UploadStateManager;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.MenuUtils;
import ru.yandex.blackwolf.util.Sized;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.util.ViewFactory;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.util.FilePath;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

/**
 * The implemented interfaces let other components call back in: pull-to-refresh lands in
 * onRefresh, selection changes in onActionModeChanged, and fetch progress in showProgress and
 * hideProgress.
 */
public class FeedFragment extends androidx.fragment.app.Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ActionModeHelper.ActionModeListener,
        FabExtractor,
        FetchStatusView.StatusListener,
        ComponentHolder,
        Scrollable,
        Sized {
    private static final String TAG = "FeedFragment";
    /**
     * setBlockToOpen writes these two argument keys and processBlockArgument reads them.
     * processBlockArgument reads the type through a literal string equal to BLOCK_TYPE.
     */
    private static final String BLOCK_ID = "block_to_open";
    private static final String BLOCK_TYPE = "block_type_to_open";

    @Inject
    UserSettings userSettings;

    @Inject
    FeedBlockDao feedBlockDao;

    @Inject
    DiskDatabase diskDatabase;

    @Inject
    TrashOperationFactory trashOperationFactory;

    @Inject
    OpenFileActionCreator openFileActionCreator;

    @BindView(R.id.list)
    CheckableRecyclerView listView;
    @BindView(R.id.swipe_container)
    DiskSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty)
    View emptyView;

    @BindView(R.id.new_data)
    View newDataView;

    @BindView(R.id.animation_layout)
    FrameLayout animationLayout;

    /**
     * onViewCreated looks this up. attachActionBarController and updateActionBarEnabled
     * dereference it without a check.
     */
    private ActionBarController actionBarController;
    @Inject
    @Named("optionsMenu")
    MenuOptions optionsMenu;

    @Inject
    AnalyticsAgent analyticsAgent;

    @Inject
    Diagnostics diagnostics;

    /**
     * The generated state saver persists this flag, so the block named in the arguments is opened
     * at most once, even when the fragment is recreated.
     */
    @State
    boolean blockIdArgProcessed;

    /**
     * onActivityCreated sets this and onDestroy clears it. Some callers null-check it and others
     * use checkNotNull, so the latter must run between those two points.
     */
    private ActionModeHelper actionModeHelper;

    @Inject
    FabExtractorFactory fabExtractorFactory;
    /**
     * This exists only between onViewCreated and onDestroyView. Outside that window getFabView
     * returns null.
     */
    private FabExtractor fabExtractor;

    @Inject
    SingleViewerToggles singleViewerToggles;

    @Inject
    TargetViewHelper targetViewHelper;

    @Inject
    FeedAdsManager feedAdsManager;

    private FetchStatusVisibilityView statusView;
    private FeedAdapter feedAdapter;
    /**
     * FeedModule.provideOptionsMenu assigns this during injection, not this class itself.
     */
    private NewEventsAction newEventsAction;
    /**
     * provideOptionsMenu creates this disabled. handleFeedData enables it only when the feed has
     * items.
     */
    private SelectItemAction selectItemAction;
    private EmptyFeedAnimation emptyFeedAnimation;
    private ToastErrorView toastErrorView;

    private FeedComponent feedComponent;
    private PopupMenu popupMenu;
    private UploadActionPresenter uploadPresenter;

    /**
     * This stays true until markUserActive sends its event for the first time. It is persisted, so
     * a recreated fragment does not send the event again.
     */
    @State
    boolean sendUserActive = true;
    /**
     * onActivityCreated sets this from initLoader. getFeedLoader casts it to FeedListLoader, so
     * that loader type is required.
     */
    private Loader<FeedData> loader;

    @Nullable
    @Override
    public View getFabView() {
        return fabExtractor != null ? fabExtractor.getFabView() : null;
    }

    /**
     * Replaces the fragment arguments with a block id and a type. processBlockArgument consumes
     * them once, on a first creation where savedInstanceState is null.
     */
    public void setBlockToOpen(long blockId, String blockType) {
        AppLog.logf(TAG, "setBlockToOpen: %d, type: %s", blockId, blockType);
        Bundle args = new Bundle();
        args.putLong(BLOCK_ID, blockId);
        args.putString(BLOCK_TYPE, blockType);
        setArguments(args);
    }

    /**
     * Starts expanding a block, toggles the action mode through exitOrEnter, and counts as user
     * activity. actionModeHelper must already exist.
     */
    void openBlock(BlockAttrs blockAttrs, BlockAnalyticsData analyticsData) {
        new ExpandBlockAction(this, blockAttrs, analyticsData).start();
        checkNotNull(actionModeHelper).exitOrEnter();
        markUserActive();
    }

    /**
     * Builds a popup menu for one feed item. If more than one option ends up visible, the popup is
     * shown. Otherwise the single active option is invoked at once without any popup, which
     * requires findActiveOption to be non-null.
     */
    public void showItemMenu(FeedData.MediaItem2 item, int position, View anchor) {
        final FragmentActivity activity = getActivity();
        final MenuOptions itemMenu;
        // Example: an item with isShowing true at position 2 gets the album share menu for its
        // block. The same item at position 0 or 1 gets the link and content share menu for that
        // one item.
        if (item.isShowing() && position > 1) {
            itemMenu = createShareAlbumMenu(item.blockId, item.getAnalyticsData());
        } else {
            itemMenu = createShareMenu(item);
        }

        popupMenu = new PopupMenu(activity, anchor);
        // Dropping the reference on dismiss means onPause only dismisses a popup that is still
        // open.
        popupMenu.setOnDismissListener(dismissed -> clearPopupMenu(dismissed));

        Menu storage = popupMenu.getMenu();
        // The menu is inflated and prepared before it is counted, so the visible-item check sees
        // the final visibility.
        itemMenu.onCreateMenu(new SupportMenuInflater(activity), storage);
        itemMenu.prepareMenu(storage);

        if (MenuUtils.hasMultipleVisibleItems(storage)) {
            popupMenu.setOnMenuItemClickListener(itemMenu::onItemSelected);
            popupMenu.show();
        } else {
            checkNotNull(itemMenu.findActiveOption()).invokeIfReady();
        }
    }

    /**
     * Opens the item's file only when the block name is non-null and its path has a parent.
     * Otherwise it writes a diagnostic and opens nothing. User activity is marked in both cases.
     */
    public void openItem(FeedData.MediaItem2 item, View sourceView) {
        // The item details must be a non-null DiskItemCursor. The cast and checkNotNull reject
        // anything else.
        final DiskFileItem fileItem = checkNotNull((DiskItemCursor) item.getDetails()).toDiskItem();
        @Nullable
        final String dirPath = item.getBlock().getName();
        if (dirPath == null || FilePath.of(dirPath).getParent() == null) {
            if (DebugFlags.ENABLED) {
                AppLog.debug(TAG, "Failed to open file. Missing dir");
            }
            diagnostics.log("failed_to_open_file_from_feed");
        } else {
            final long blockId = item.getBlock().getId();
            final int position = item.getPosition();
            openFileFromFeed(diskDatabase, openFileActionCreator, this, sourceView,
                    blockId, position, fileItem, dirPath);
        }
        markUserActive();
    }

    /**
     * Returns true only if the last fetch ended as OK or ERROR and the loader then accepts the
     * request. During a fetch it returns false without asking the loader. The scroll listener
     * below bypasses this check and calls the loader directly.
     */
    boolean loadMoreBlocks(boolean force) {
        FetchResult result = checkNotNull(getFeedLoader()).getFetchResult();
        // more blocks are requested only once the previous fetch has finished
        boolean loaded = result == FetchResult.OK || result == FetchResult.ERROR;
        if (DebugFlags.ENABLED) {
            AppLog.debug(TAG, "loadMoreBlocks: force=" + force + ", loaded=" + loaded + ", " + result);
        }
        return loaded && checkNotNull(getFeedLoader()).loadMoreBlocks(force);
    }

    /**
     * Entering selection mode hides the action bar title and disables the options menu. Leaving it
     * restores both. The change also counts as user activity.
     */
    @Override
    public void onActionModeChanged(boolean active) {
        if (DebugFlags.ENABLED) {
            AppLog.debug(TAG, "onActionModeChanged: " + active);
        }
        targetViewHelper.setActionModeActive(active);
        updateActionBarEnabled();
        markUserActive();
        applyMenuVisibility(!active);
    }

    /**
     * Sets the REFRESHING status before the forced loader refresh and refreshes the ads alongside
     * it.
     */
    @Override
    public void onRefresh() {
        statusView.setFetchResult(FetchResult.REFRESHING);
        checkNotNull(getFeedLoader()).refresh(true);
        feedAdsManager.refresh();
    }

    /**
     * Runs on the io scheduler for openFileFromFeed. It throws if the database returns neither the
     * item nor the root, and the subscriber's error handler receives that failure.
     */
    private static DirInfo dirInfoOf(DiskDatabase db, String dirPath) throws Exception {
        return new DirInfo(checkNotNull(db.getItemOrRoot(FilePath.of(dirPath))));
    }

    /**
     * Builds a one-option menu that acts on a whole block. The event name is a format pattern with
     * one %s slot.
     */
    private MenuOptions createShareAlbumMenu(long blockId, BlockAnalyticsData analyticsData) {
        MenuOptions shareMenu = new MenuOptions(this, R.menu.share_menu_photo_selection);

        BlockActionOption shareLinkOption = new BlockActionOption(new MenuOptions.MenuItemOption(
                R.id.share_block_album_action));
        shareLinkOption.setBlockId(blockId);
        shareLinkOption.setEventName("feed_%s_header_share_album");
        shareLinkOption.setAnalyticsData(analyticsData);
        shareMenu.addItem(shareLinkOption);

        return shareMenu;
    }

    /**
     * The tracker holds only this item, so both share actions act on a one-item selection, not on
     * the action-mode selection.
     */
    private MenuOptions createShareMenu(FeedData.MediaItem2 item) {
        FeedItemFlagTracker selection = new FeedItemFlagTracker();
        selection.addItem(item);
        final OptionsMenuController shareMenu = new OptionsMenuController(this,
                R.menu.share_menu,
                new FeedBlockHolder(selection));
        shareMenu.addItem(withStartedFromFeed(new ShareLinkAction(false)));
        shareMenu.addItem(withStartedFromFeed(new ShareContentAction(false)));
        return shareMenu;
    }

    @NonNull
    private OptionsMenuController createMenuController() {
        final OptionsMenuController holder = new OptionsMenuController(this,
                R.menu.disk_action_modes,
                new FeedBlockHolder());

        holder.addItem(withStartedFromFeed(new DownloadAndOpenOption()));

        holder.addItem(new UnshareAction());

        holder.addItem(withStartedFromFeed(new EditItemAction()));
        holder.addItem(withStartedFromFeed(new DeleteMenuAction()));
        holder.addItem(withStartedFromFeed(new ShareLinkAction(false)));
        holder.addItem(withStartedFromFeed(new ShareContentAction(false)));
        holder.addItem(withStartedFromFeed(new SaveToDeviceOption()));
        holder.addItem(withStartedFromFeed(new SaveItemsAction()));
        holder.addItem(withStartedFromFeed(new UnmarkOfflineAction()));
        holder.addItem(withStartedFromFeed(new MarkOfflineMenuItem()));
        holder.addItem(withStartedFromFeed(new MoveFilesMenuItem()));
        holder.addItem(withStartedFromFeed(new CopyAction()));
        holder.addItem(withStartedFromFeed(new DiskRenameFolderAction()));

        return holder;
    }

    @NonNull
    private ActionModeHelper createActionModeHelper(@NonNull AppCompatActivity activity,
                                                    @NonNull ListSelectionHolder.SelectionHost host) {
        final OptionsMenuController holder = createMenuController();
        final ActionModeHelper actionModeHelper = new ActionModeHelper(activity,
                host.getChecker());
        actionModeHelper.setCallbacks(holder, this);
        return actionModeHelper;
    }

    /**
     * Returns the same action after tagging it, so the call can sit inside addItem.
     */
    private <T extends OptionsMenuController.PageAction> T withStartedFromFeed(T action) {
        action.setAnalytics(EventTypeForAnalytics.STARTED_FROM_FEED);
        return action;
    }

    /**
     * onActivityCreated posts this with a delay. The null check covers onDestroy having cleared
     * the helper before the post runs.
     */
    private void restoreActionMode(Bundle savedInstanceState) {
        if (actionModeHelper != null) {
            actionModeHelper.restoreState(savedInstanceState);
        }
    }

    private void clearPopupMenu(PopupMenu ignored) {
        popupMenu = null;
    }

    /**
     * The layout manager uses this as its cell-height function, set in onViewCreated.
     */
    private int getItemSize(int position, int spanHeight) {
        return feedAdapter.getItemSizeAt(position, spanHeight);
    }

    /**
     * Public and static, and takes every dependency as a parameter. It builds the block and item
     * content requests on the calling thread, looks up the directory on the io scheduler, then
     * opens the file on the main thread. Errors go to Throwables.unwrap.
     */
    public static void openFileFromFeed(DiskDatabase diskDatabase,
                                        OpenFileActionCreator openFileActionCreator,
                                        Fragment fragment,
                                        View view,
                                        long blockId,
                                        int position,
                                        DiskFileItem fileItem,
                                        String dirPath) {
        final ContentRequest request = DiskQueries.feedBlockRequest(blockId);
        final ContentRequest itemsRequest = DiskQueries.feedBlockItemsRequest(blockId, FilePath.of(fileItem.getPath()));
        rx.Observable.fromCallable((Callable<DirInfo>) () -> dirInfoOf(diskDatabase, dirPath))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dirInfo -> openFile(fragment,
                        openFileActionCreator,
                        fileItem,
                        request,
                        itemsRequest,
                        blockId,
                        dirInfo), (Action1<Throwable>) Throwables::unwrap);
    }

    /**
     * Gives up silently if, when the lookup returns, the fragment has no view, no activity, or a
     * paused activity. The cast requires the host activity to be a GenericActivity.
     */
    private static void openFile(Fragment fragment, OpenFileActionCreator openFileActionCreator,
                                 DiskFileItem fileItem,
                                 ContentRequest request,
                                 ContentRequest xtraRequest,
                                 long blockId,
                                 DirInfo dirInfo) {
        final GenericActivity activity = (GenericActivity) fragment.getActivity();
        if (fragment.getView() == null || activity == null || !activity.isActivityResumed()
                ) {
            return;
        }
        final OpenFileAction openAction = openFileActionCreator.createActionWithCallback(
                fragment,
                fileItem,
                dirInfo,
                request,
                xtraRequest,
                null,
                new OpenFileActionSource.SectionSource(blockId));
        openAction.setAnalyticsType(EventTypeForAnalytics.STARTED_FROM_FEED);
        openAction.start();
    }

    private void handleFeedData(FeedData data) {
        // The pending update is applied before any items are read, so every later step, including
        // the adapter, works on the updated data.
        data.applyPendingUpdate();

        if (DebugFlags.ENABLED) {
            FeedItemList items = data.getItems();
            AppLog.debug(TAG, "onLoaderFinished:: size = " + items.getCount());
            if (!items.isEmpty()) {
                for (FeedData.FeedItem item : items) {
                    if (item instanceof FeedData.TitleItem) {
                        AppLog.debug(TAG, "onLoaderFinished:: firstBlockDate = " + ((FeedData.TitleItem) item).getTitle());
                        break;
                    }

                }
            }
        }

        // consumeFirst is called exactly once per result. A true result forces a scroll to the top
        // and, for unpaged data, hides the new-events action.
        boolean consumed = data.consumeFirst();

        // isListAtTop runs before the adapter receives the new data, so it reflects the list as
        // the user last saw it. A selection in progress blocks the scroll unless consumeFirst
        // returned true.
        if ((!isActionModeActive() && isListAtTop()) || consumed) {
            listView.scrollToPosition(0);
        }

        // If setBlockList did not invalidate the whole list, an active selection is told about the
        // change through onContentChanged before the mode is refreshed.
        boolean dataInvalidated = feedAdapter.setBlockList(data);
        statusView.setFetchResult(data.getFetchResult());

        // Paged data shows the new-events action and a consumed first update hides it. In any
        // other case its visibility stays as it was.
        if (data.isPaged()) {
            newEventsAction.setTargetVisible(true);
        } else if (consumed) {
            newEventsAction.setTargetVisible(false);
        }

        boolean isNotEmpty = !data.getItems().isEmpty();
        selectItemAction.setEnabled(isNotEmpty);
        invalidateMenu();

        if (checkNotNull(actionModeHelper).isActive()) {
            if (!dataInvalidated) {
                listView.onContentChanged();
            }
            actionModeHelper.refreshMode();
        }

        // The two conditions reduce to: fetch finished, or fetch in progress with at least one
        // item. Example: a fetch still running with 0 items skips the call, while the same fetch
        // with 3 items makes it.
        boolean small = FetchResult.isInProgress(data.getFetchResult())
                && data.getItems().getCount() > 0;
        if (small || !FetchResult.isInProgress(data.getFetchResult())) {
            targetViewHelper.setUserVisible(getUserVisibleHint());
        }

        if (!data.getItems().isEmpty()) {
            FeedHints.show(getContext());
        }
    }

    /**
     * Unlinks the loader from this fragment and empties the list. The null check covers a reset
     * when no adapter has been assigned.
     */
    private void onLoaderReset(FeedListLoader loader) {
        loader.setFragment(null);
        if (feedAdapter != null) {
            feedAdapter.setBlockList(FeedData.empty());
        }
    }

    /**
     * Results that arrive without a view are dropped. Otherwise the loader is linked to this
     * fragment again before the data is applied.
     */
    private void onLoaderFinished(FeedListLoader loader, FeedData adapter) {
        if (getView() == null) {
            AppLog.warn(TAG, "onLoaderFinished after onDestroyView");
            return;
        }
        loader.setFragment(this);
        handleFeedData(adapter);
    }

    /**
     * True when the layout manager currently has a child view attached for that adapter position.
     */
    private boolean hasViewAt(int position) {
        return listView.getLayoutManager().findViewByPosition(position) != null;
    }

    /**
     * While selecting, the back key is consumed on both its down and its up event but toggles the
     * mode only on ACTION_UP, so one press toggles once. Other keys pass through.
     */
    private boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isActionModeActive()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                checkNotNull(actionModeHelper).exitOrEnter();
            }
            return true;
        }
        return false;
    }

    private boolean isActionModeActive() {
        return actionModeHelper != null && actionModeHelper.isActive();
    }

    /**
     * setMenuVisibility calls this. Becoming visible refreshes the mode and becoming hidden ends
     * it through finishQuietly.
     */
    private void setActionMode(boolean enable) {
        if (actionModeHelper != null) {
            if (enable) {
                actionModeHelper.refreshMode();
            } else {
                actionModeHelper.finishQuietly();
            }
        }
    }

    /**
     * The toast error view receives loader progress only while the fragment is visible. When it is
     * hidden the listener is cleared.
     */
    private void updateLoaderCallback(boolean visible) {
        FeedListLoader loader = getFeedLoader();
        if (loader != null) {
            loader.setProgressListener(visible ? toastErrorView : null);
        }
    }

    /**
     * This calls the superclass directly, so the setMenuVisibility override below is not
     * re-entered. The options menu is enabled only when it is visible and no selection is active.
     */
    private void applyMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (optionsMenu != null) {
            optionsMenu.setEnabled(visible && !isActionModeActive());
        }
    }

    private void updateActionBarEnabled() {
        boolean enabled = !checkNotNull(actionModeHelper).isActive();
        actionBarController.setTitleVisible(enabled);
    }

    /**
     * With no parent fragment this returns false, so setMenuVisibility then always hides the menu.
     */
    private boolean isParentMenuVisible() {
        Fragment fragment = getParentFragment();
        return fragment != null && fragment.isMenuVisible();
    }

    /**
     * The flag is set before the arguments are read, so missing or empty arguments also count as
     * processed. Example: block id 42 with type photo_selection_block opens block 42 with
     * isAutouploadAlbumType true and source push. Any other type opens it with that flag false.
     */
    private void processBlockArgument() {
        if (blockIdArgProcessed) {
            return;
        }

        blockIdArgProcessed = true;

        Bundle args = getArguments();
        if (args != null && args.containsKey(BLOCK_ID)) {
            final String type = args.getString("block_type_to_open");
            final boolean isAutouploadAlbumType = "photo_selection_block".equals(type);
            final BlockAttrs blockAttrs = new BlockAttrs(args.getLong(BLOCK_ID), true, isAutouploadAlbumType, "push", 0);
            openBlock(blockAttrs, new BlockAnalyticsData(type));
        }
    }

    /**
     * Change animations are turned off and their duration set to 0, so item updates do not
     * animate. The recycled pool holds up to 20 views for each of view types 2 and 3.
     */
    private void configureItemAnimator() {
        final RecyclerView.ItemAnimator itemAnimator = listView.getItemAnimator();
        itemAnimator.setChangeDuration(0L);
        if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        final RecyclerView.RecycledViewPool pool = listView.getRecycledViewPool();
        pool.setMaxRecycledViews(2, 20);
        pool.setMaxRecycledViews(3, 20);
    }

    private void attachActionBarController() {
        actionBarController.setListener(this);
    }

    /**
     * Returns false whenever isDataAvailable is true, that is, with no adapter or an empty one.
     * Otherwise it returns true only if the view for position 0 is attached with its top at 0.
     */
    private boolean isListAtTop() {
        if (isDataAvailable()) {
            return false;
        }
        View child = listView.getLayoutManager().findViewByPosition(0);
        return child != null && child.getTop() == 0;
    }

    /**
     * Asks the activity to rebuild the options menu, so onPrepareOptionsMenu sees the new
     * selectItemAction state.
     */
    private void invalidateMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    public void notifyContentChanged() {
        checkNotNull(getFeedLoader()).onContentChanged();
    }

    @Override
    public ActionModeHelper getComponent() {
        return actionModeHelper;
    }

    /**
     * Null until onActivityCreated has started the loader.
     */
    @Nullable
    protected FeedListLoader getFeedLoader() {
        return (FeedListLoader) loader;
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Nullable
    @Override
    public TextView getTextView() {
        return null;
    }

    public CheckableRecyclerView getListView() {
        return listView;
    }

    /**
     * Returns true when there is no adapter yet or the adapter has no items. isListAtTop and
     * isContentReady rely on exactly this meaning.
     */
    @Override
    public boolean isDataAvailable() {
        return feedAdapter == null || feedAdapter.isEmpty();
    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @NonNull
    public View getNewDataView() {
        return newDataView;
    }

    /**
     * Reloads the whole feed and hides the new-data banner right away.
     */
    public void onNewDataTapped() {
        checkNotNull(getFeedLoader()).reloadFeed();
        newDataView.setVisibility(View.GONE);
    }

    /**
     * Runs after onViewCreated, so the bound list and its layout manager already exist. The
     * action-mode helper is created before initLoader because loader results reach handleFeedData,
     * which needs the helper through checkNotNull.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        feedAdapter = feedComponent.adapter();

        final Resources res = getResources();
        listView.setAdapter(feedAdapter);
        listView.addItemDecoration(new FeedShadowDecoration(res));

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        actionModeHelper = createActionModeHelper(activity, listView);
        listView.setOnKeyListener(this::onKeyEvent);
        checkNotNull(actionModeHelper)
                .setListener(this);

        // Loader id 0 is the only loader this fragment starts.
        loader = getLoaderManager().initLoader(0, null, feedComponent.loader());

        uploadPresenter = UploadStateManager.getInstance(activity).getPresenter();
        uploadPresenter.addView(feedAdapter.getPresenterDelegate());
        toastErrorView = new ToastErrorView(getContext());

        updateLoaderCallback(getUserVisibleHint());
        listView.addOnScrollListener(scrollListener);
        attachActionBarController();

        // Mode 3: multiple choice in an action mode.
        listView.getChecker().setMode(3);

        // A first creation consumes the block argument. A restore instead reapplies the saved
        // selection through a post on the list, delayed by 100 ms.
        if (savedInstanceState == null) {
            processBlockArgument();
        } else if (actionModeHelper != null) {
            listView.postDelayed(() -> restoreActionMode(savedInstanceState), 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedComponent = FeedComponentProvider.INSTANCE.getFromFragment(this)
                .createFeedComponent(new FeedModule());
        feedComponent.inject(this);
        setHasOptionsMenu(true);

        // The status view is created before any view exists. onViewCreated later attaches it to
        // emptyView.
        statusView = new FetchStatusVisibilityView(this);
        statusView.setForceShow(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.onCreateMenu(inflater, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_feed, container, false);
    }

    /**
     * The listener is removed before the mode is finished, so finishing cannot call back into this
     * fragment. The field is then cleared, which the null checks elsewhere rely on.
     */
    @Override
    public void onDestroy() {
        if (actionModeHelper != null) {
            actionModeHelper.setListener(null);
            actionModeHelper.finishQuietly();
            actionModeHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        optionsMenu.release();
    }

    /**
     * Undoes the view wiring: presenter view, adapter items, key listener, checker adapters,
     * target helper and loader listeners. checkNotNull here requires that onActivityCreated has
     * assigned feedAdapter.
     */
    @Override
    public void onDestroyView() {
        uploadPresenter.removeView(checkNotNull(feedAdapter).getPresenterDelegate());
        swipeRefreshLayout.release();
        fabExtractor = null;
        if (feedAdapter != null) {
            feedAdapter.releaseItems();
        }
        listView.setAdapter(null);
        listView.setOnKeyListener(null);
        listView.getChecker().clearAdapters();
        targetViewHelper.detach();
        FeedListLoader loader = getFeedLoader();
        if (loader != null) {
            loader.setProgressListener((FetchingLoader.ProgressListener) null);
            loader.setFragment(null);
        }
        emptyFeedAnimation.release();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        markUserActive();
        return optionsMenu.onItemSelected(item);
    }

    /**
     * Closes any open item popup so it does not outlive the paused screen, and stops the ads.
     */
    @Override
    public void onPause() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        feedAdsManager.onStop();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenu.prepareMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        feedAdsManager.onResume();
        FeedHints.resume(getContext());
    }

    /**
     * The action-mode selection is saved here and restored later by restoreActionMode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actionModeHelper != null) {
            actionModeHelper.saveState(outState);
        }
    }

    /**
     * Binds the views, then builds the span layout. Its lookups dereference feedAdapter, which
     * onActivityCreated assigns, so layout must not query them before that point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        butterknife.ButterKnife.bind(this, view);
        statusView.setStatusView(emptyView);

        fabExtractor = fabExtractorFactory.createFabExtractor(this);
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this);
        emptyFeedAnimation = new EmptyFeedAnimation(animationLayout);

        final int spanCount = getResources().getInteger(R.integer.feed_columns);
        SpanLayoutManager layoutManager = new SpanLayoutManager(getActivity(), spanCount);
        layoutManager.setSpanLookup(new SpanLayoutManager.SpanLookup() {
            @Override
            public int getSpanSize(int position) {
                return feedAdapter.getSpanSize(position);
            }

            @Override
            public int getSpanHeight(int position, int spanCount) {
                return feedAdapter.getSpanHeight(position);
            }
        });
        layoutManager.setCellHeights(this::getItemSize);
        listView.setLayoutManager(layoutManager);
        targetViewHelper.attach(listView, actionBarController);
        // The target view helper starts disabled after attaching to the list and the action bar.
        targetViewHelper.setEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(this);
        UiTools.setSwipeColors(swipeRefreshLayout);

        configureItemAnimator();

        // Shows the LOADING status until the first loader result replaces it.
        statusView.setFetchResult(FetchResult.LOADING);
    }

    /**
     * Ready when no selection is active and either isDataAvailable is true or the view for
     * position 0 is attached.
     */
    boolean isContentReady() {
        return !isActionModeActive() && (isDataAvailable() || listView.getLayoutManager().findViewByPosition(0) != null);
    }

    /**
     * canScrollVertically(1) is false once the list cannot move further down.
     */
    boolean isAtBottom() {
        return !listView.canScrollVertically(1);
    }

    /**
     * When scrolling stops at the bottom, this asks the loader for more blocks without force and
     * without loadMoreBlocks' fetch-state check. Once position 2 has no attached view, the first
     * user activity is reported.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            final boolean canScrollDown = recyclerView.canScrollVertically(1);
            if (DebugFlags.ENABLED) {
                AppLog.debug(TAG, "onScrollStateChanged: " + newState + ", " + canScrollDown);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!canScrollDown) {
                    FeedListLoader loader = getFeedLoader();
                    if (loader != null) {
                        loader.loadMoreBlocks(false);
                    }
                }
                if (sendUserActive && !hasViewAt(2)) {
                    markUserActive();
                }
            }
        }
    };

    /**
     * Returns whatever ScrollToTopHelper.scrollToTop reports for the list.
     */
    @Override
    public boolean canScrollUp() {
        return ScrollToTopHelper.scrollToTop(listView);
    }

    /**
     * The flag is cleared before the event is sent, so feed_active_user is reported at most once
     * while the saved flag lasts.
     */
    void markUserActive() {
        if (sendUserActive) {
            sendUserActive = false;
            analyticsAgent.reportEvent("feed_active_user");
        }
    }

    /**
     * A visibility change also starts or ends the action mode. The menu is shown only if the
     * parent fragment's menu is visible too.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        setActionMode(visible);
        applyMenuVisibility(visible && isParentMenuVisible());
    }

    /**
     * updateLoaderCallback tolerates a missing loader, so this can be called before
     * onActivityCreated. Each time the fragment becomes visible, the tab-opened event is sent
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateLoaderCallback(isVisibleToUser);
        targetViewHelper.setUserVisible(isVisibleToUser);
        if (isVisibleToUser) {
            analyticsAgent.sendPlainEvent("performance_feed/tab/opened");
        }
    }

    /**
     * Returns the string resource id of the feed's navigation menu title.
     */
    @Override
    public int size() {
        return R.string.navigation_menu_item_feed;
    }


    /**
     * The list itself serves as the footer view.
     */
    @Override
    public View getFooterView() {
        return getListView();
    }

    /**
     * An inner class, so its providers can return this fragment and write its fields.
     * provideOptionsMenu assigns selectItemAction and newEventsAction on the fragment as a side
     * effect.
     */
    public class FeedModule {
        Fragment provideFragment() {
            return FeedFragment.this;
        }

        LayoutInflater provideInflater(FeedFragment fragment) {
            return LayoutInflater.from(fragment.getActivity());
        }

        @Named("menuLayout")
        int provideMenuLayout() {
            return R.menu.feed_action_bar;
        }

        /**
         * Adds the options in this order: list mode (visible, enabled, checked), select (only when
         * the toggle is off), new events (hidden at first), then search. selectItemAction is
         * created even when it is not added, so handleFeedData can still call setEnabled on it.
         */
        @Named("optionsMenu")
        MenuOptions provideOptionsMenu(MenuOptions optionsMenu,
                                       ListModeOption listModeOption,
                                       NewEventsAction newEventsAction,
                                       DisableOptionsInFeedToggle disableOptionsInFeedToggle,
                                       VisibilityListener visibilityListener) {
            optionsMenu.addItem(listModeOption);
            listModeOption.setVisible(true);
            listModeOption.setEnabled(true);
            listModeOption.setChecked(true);

            selectItemAction = new SelectItemAction(new MenuOptions.MenuItemOption(R.id.switch_to_edit));
            selectItemAction.setEnabled(false);
            if (!disableOptionsInFeedToggle.getEnabled()) {
                optionsMenu.addItem(selectItemAction);
            }

            FeedFragment.this.newEventsAction = newEventsAction;
            newEventsAction.setTargetVisible(false);
            optionsMenu.addItem(newEventsAction);

            final SearchInDiskOption unshareAction = new SearchInDiskOption(visibilityListener);
            unshareAction.setTargetVisible(true);
            optionsMenu.addItem(unshareAction);
            return optionsMenu;
        }

        FeedFragment provideFeedFragment() {
            return FeedFragment.this;
        }

        RoundedBitmapTransformation provideUserIcon(Context context) {
            return ViewFactory.createBorderedIcon(context, R.dimen.feed_user_icon_side);
        }

        /**
         * Gets loaders from the injected provider and routes their finish and reset events to
         * onLoaderFinished and onLoaderReset.
         */
        LoaderManager.LoaderCallbacks<FeedData> provideLoader(Provider<FeedListLoader> provider) {
            return new LoaderBinder<FeedListLoader, FeedData>(provider)
                    .setFinishListener(FeedFragment.this::onLoaderFinished)
                    .setResetListener(FeedFragment.this::onLoaderReset);
        }
    }

    public interface FeedComponent {
        void inject(FeedFragment feed);

        FeedAdapter adapter();

        LoaderManager.LoaderCallbacks<FeedData> loader();
    }
}
