/*
 * Shows the items of one feed block in a RecyclerView inside its own activity, with a selection
 * action mode and a block options menu. onCreateView reads the block attributes from the activity
 * intent. onActivityCreated then starts the block loader, and for cover blocks a second selection
 * loader, builds the adapter and picks a layout mode. bindLoaded feeds each load result to the
 * adapter, menu options, subtitle and analytics. The current LayoutMode (sheet, linear or
 * absolute) owns the layout manager, decorations and scroll reactions, and switching modes carries
 * the scroll position across.
 */
package ru.yandex.blackwolf.feed;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;

import com.evernote.android.state.State;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import net.ypresto.recyclerview.absolutelayoutmanager.AbsoluteLayoutManager;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.extensions.ContextExtensionsKt;
import ru.yandex.blackwolf.feed.grid.AbsoluteLayoutHelperKt;
import ru.yandex.blackwolf.feed.grid.FeedLayoutPresenter;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.photoslice.ShareItemsAlbumAction;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.ActionModeHelper;
import ru.yandex.blackwolf.ui.ComponentHolder;
import ru.yandex.blackwolf.ui.CopyAction;
import ru.yandex.blackwolf.ui.DeleteMenuAction;
import ru.yandex.blackwolf.ui.DiskRenameFolderAction;
import ru.yandex.blackwolf.ui.DownloadAndOpenOption;
import ru.yandex.blackwolf.ui.EditItemAction;
import ru.yandex.blackwolf.ui.FileSelectionState;
import ru.yandex.blackwolf.ui.LoaderBinder;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.MoveFilesMenuItem;
import ru.yandex.blackwolf.ui.NoPredictiveAnimationsLinearLayoutManager;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.PropertySetProvider;
import ru.yandex.blackwolf.ui.SafeGridLayoutManager;
import ru.yandex.blackwolf.ui.SafeStaggeredGridLayoutManager;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.SaveToDeviceOption;
import ru.yandex.blackwolf.ui.SelectItemAction;
import ru.yandex.blackwolf.ui.ShareContentAction;
import ru.yandex.blackwolf.ui.ShareLinkAction;
import ru.yandex.blackwolf.ui.SimpleShareLinkAction;
import ru.yandex.blackwolf.ui.SpacingItemDecoration;
import ru.yandex.blackwolf.ui.ToastErrorView;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.ui.UnshareAction;
import ru.yandex.blackwolf.ui.ListSelectionHolder.SelectionHost;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.widget.CheckableRecyclerView;

/**
 * Acts as the ActionModeListener of its own selection mode and exposes that mode as its component.
 */
public class ContentBlockFragment extends androidx.fragment.app.Fragment
        implements ActionModeHelper.ActionModeListener, ComponentHolder {
    @Inject
    @Named("optionsMenu")
    MenuOptions optionsMenu;
    @Inject
    OpenFileActionCreator actionBus;
    @Inject
    AnalyticsAgent analytics;
    @Inject
    DiskDatabase dataProvider;
    @Inject
    RequestListener commandService;
    /**
     * Saved and restored by the generated state saver, so the expanded event is logged once even
     * across recreation. The separate expandReported flag is not saved and resets with each new
     * instance.
     */
    @State
    boolean expandEventReported;
    @Inject
    ContentBlockLoaderFactory pageSource;
    @BindDimen(R.dimen.feed_cover_block_content_item_space)
    int feedCoverBlockContentItemSpace;
    @BindDimen(R.dimen.feed_padding)
    int feedPadding;
    @Inject
    FeedItemFactory2 selectionFactory;
    @Inject
    @Named("FeedAdapter")
    Provider<ContentBlockAdapter> adapterProvider;
    @Inject
    AutoUploadSettings scrollHelper;
    @Inject
    FeedLayoutPresenter layoutPresenter;
    @Inject
    UserSettings settings;
    @Inject
    SingleViewerToggles featureFlags;
    @BindView(R.id.list)
    CheckableRecyclerView listView;

    private BottomSheetBehavior<View> bottomSheet;
    private ActionModeHelper actionMode;
    private ContentBlockAdapter adapter;
    private SpacingItemDecoration itemDecoration;
    /**
     * Stays 0 unless a cover block is shown on a large screen. It is passed to the decorations,
     * the adapter's suggestion padding and the layout presenter.
     */
    private int sidePadding;
    private FeedPage selection;
    @BindInt(R.integer.photo_selection_suggest_min_size)
    int photoSelectionSuggestMinSize;
    private BlockSpacingDecoration spacingDecoration;
    /**
     * These three options are created by FragmentModule.provideOptionsMenu during injection and
     * stay hidden until bindLoaded makes them visible.
     */
    private SelectItemAction editAction;
    private BlockActionOption shareAlbumAction;
    private FeedCoverMoreOption coverAction;
    private Loader<ContentBlockData> loader;
    private LayoutMode layoutMode;
    private RecyclerView.LayoutManager layoutManager;
    private boolean expandReported = false;
    private View navigationContainer;
    private TextView navigationButton;
    private BlockAttrs blockAttrs;
    private ContentBlockData loadedData;
    private BlockAnalyticsData analyticsData;
    private ToastErrorView shareItem;
    /**
     * Computed from the first loaded item in bindLoaded and handed back to the caller by
     * moveToAllPhotos.
     */
    private long scrollToDate;
    /**
     * Holds the position captured from the layout mode being released, for the next mode's
     * applyLayout to scroll to. It is null when the old mode saves none.
     */
    private ScrollPosition scrollPosition;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // true while more content lies below, so false means the list is at its bottom.
            boolean scrollDown = view.canScrollVertically(1);
            if (DebugFlags.DEBUG) {
                AppLog.verbose("ContentBlockFragment", "onScrollStateChanged: " + newState + ", " + scrollDown);
            }
            // Acts only once scrolling has stopped at the bottom. The null check covers the case
            // where the loader is not yet initialised.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !scrollDown) {
                // scrolled to bottom
                ContentBlockLoader blockLoader = currentPage();
                if (blockLoader != null) {
                    blockLoader.loadMore(false);
                }
            }
        }
    };

    /**
     * Centres content of at most the maximum width, but never pads less than the minimum. For
     * example, screen 1600, max 1000 and min 48 give max(300, 48) = 300. Screen 1000 gives max(0,
     * 48) = 48.
     */
    private static int computeSidePadding(Context context) {
        int screenWidth = UiTools.getScreenWidth(context);
        Resources resources = context.getResources();
        int maxContentWidth = resources.getDimensionPixelSize(R.dimen.feed_cover_block_content_max_width);
        int minPadding = resources.getDimensionPixelSize(R.dimen.feed_cover_block_minimal_padding);
        return Math.max((screenWidth - maxContentWidth) / 2, minPadding);
    }

    /**
     * Returns 2 for unlimited-photo blocks and 0 otherwise. updateNavigation shows the all-photos
     * button only for 2.
     */
    private int resolveBlockMode(ContentBlockData data) {
        if (data.isPhotoUnlim()) {
            return 2;
        }
        return 0;
    }

    /**
     * The loader is created by pageSource for this block, and every finished result is routed to
     * bindLoaded.
     */
    private LoaderManager.LoaderCallbacks<ContentBlockData> createBlockLoader(long blockId) {
        return new LoaderBinder<ContentBlockLoader, ContentBlockData>(() -> loadPage(blockId))
                .setFinishListener((finishedLoader, data) -> bindLoaded(finishedLoader, data));
    }

    /**
     * The selection loader comes from selectionFactory, and its pages are routed to
     * onSelectionChanged.
     */
    private LoaderManager.LoaderCallbacks<FeedPage> createSelectionLoader(long blockId) {
        return new LoaderBinder<PhotoSelectionLoader, FeedPage>(() -> loadSelection(blockId))
                .setFinishListener((selectionLoader, page) -> onSelectionChanged(selectionLoader, page));
    }

    private PhotoSelectionLoader loadSelection(long blockId) {
        return selectionFactory.create(blockId);
    }

    @Override
    public ActionModeHelper getComponent() {
        return actionMode;
    }

    /**
     * Builds the selection mode over the list's checker and passes the options controller and this
     * fragment as its callbacks.
     */
    private ActionModeHelper createActionMode(androidx.appcompat.app.AppCompatActivity activity, SelectionHost selection) {
        OptionsMenuController controller = createActions();
        ActionModeHelper result = new ActionModeHelper(activity, selection.getChecker());
        result.setCallbacks(controller, this);
        return result;
    }

    /**
     * Tags the action so its analytics report the feed as the start source. It returns the same
     * object so calls can be chained inline.
     */
    private <T extends OptionsMenuController.PageAction> T withStartSource(T action) {
        action.setAnalytics(EventTypeForAnalytics.STARTED_FROM_FEED);
        return action;
    }

    /**
     * The mode may have been released by onDestroy before this delayed call runs.
     */
    private void restoreActionMode(Bundle savedInstanceState) {
        if (actionMode != null) {
            actionMode.restoreState(savedInstanceState);
        }
    }

    /**
     * Runs for every finished block load. The data goes to the layout presenter and adapter, and
     * the menu options become visible with fresh analytics data. An active selection is refreshed,
     * the subtitle and scrollToDate are recomputed, and the current layout mode is told to
     * refresh.
     */
    private void bindLoaded(Loader<ContentBlockData> finishedLoader, ContentBlockData data) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ContentBlockFragment",
                    "onLoadFinished: current=" + data.getResult() + ", " + data.getCount());
        }
        loadedData = data;
        // An empty block closes the activity and binds nothing. The rest of this method can
        // therefore rely on at least one item, which getItem(0) below needs.
        if (data.getCount() == 0) {
            // remove this empty page
            requireActivity().finish();
            return;
        }
        // Sent once per fragment instance, and only for photo selection blocks.
        if (blockAttrs.isPhotoSelection() && !expandReported) {
            commandService.onRequest(new ReportPhotoSelectionBlockVisitCommandRequest(data.getRemoteId()));
            expandReported = true;
        }
        layoutPresenter.setBlockProvider(data);
        checkNotNull(adapter).setData(data);
        editAction.setTargetVisible(true);
        // Must be assigned before reportEvent below, which does nothing while analyticsData is
        // null.
        analyticsData = data.createAnalyticsData();
        shareAlbumAction.setTargetVisible(blockAttrs.isMedia());
        shareAlbumAction.setBlockId(blockAttrs.getBlockId());
        shareAlbumAction.setEventName("feed_%s_share_album");
        shareAlbumAction.setAnalyticsData(analyticsData);
        coverAction.setTargetVisible(true);
        coverAction.setBlockAttrs(blockAttrs);
        coverAction.setBlockAnalyticsData(analyticsData);
        // The visibility of the options just changed, so the activity menu is rebuilt.
        invalidateOptionsMenu();
        if (checkNotNull(actionMode).isActive()) {
            actionMode.scheduleUpdate();
        }
        updateSubtitle(data);
        // The length is derived from the first item and the session id, and is later returned by
        // moveToAllPhotos.
        scrollToDate = FeedBlockUtils.resolveBlockLength(data.getItem(0), data::getSessionId);
        if (!expandEventReported) {
            reportEvent("feed_%s_expanded");
            expandEventReported = true;
        }
        // Posted so the toolbar check runs after the list has taken the new data.
        scheduleScrollCheck();

        layoutMode.onRefresh();
    }

    private void onSelectionChanged(PhotoSelectionLoader selectionLoader, FeedPage page) {
        selection = page;
        // The page is always stored for openAdjacentBlock. It reaches the adapter as suggestions
        // only when it has at least photoSelectionSuggestMinSize entries.
        if (page.getSize() >= photoSelectionSuggestMinSize) {
            checkNotNull(adapter).setSuggestions(selection);
        }
    }

    /**
     * The event string is a format whose %s is filled with the block's analytics name. For
     * example, "feed_%s_expanded" with the name "photos" gives "feed_photos_expanded". Nothing is
     * logged before the first load supplies analytics data.
     */
    private void reportEvent(String event) {
        if (analyticsData == null) {
            return;
        }
        analytics.logEvent(
                String.format(event, analyticsData.getName()),
                blockAttrs.withExtra(analyticsData.getAttrs()));
    }

    private void updateSubtitle(ContentBlockData data) {
        if (this.isCoverBlock()) {
            // no item count subtitle for cover block
            return;
        }
        if (data.getCount() <= 0) {
            return;
        }
        int pluralId;
        // The first item's view type picks the noun: 2 gives images, 3 gives videos, anything else
        // gives files.
        switch (data.getItemViewType(0)) {
            case 2:
                pluralId = R.plurals.feed_images;
                break;
            case 3:
                pluralId = R.plurals.feed_videos;
                break;
            default:
                pluralId = R.plurals.feed_files;
                break;
        }
        // The subtitle number comes from getOffset(), not getCount(), and is used both to pick
        // the plural form and as its argument.
        int size = data.getOffset();
        String format = getResources().getQuantityString(pluralId, size);
        ActionBarUtils.getActionBar(this).setTitle(String.format(format, size));
    }

    /**
     * Enabling refreshes the selection mode, while disabling ends it quietly.
     */
    private void setActionsEnabled(boolean value) {
        if (actionMode == null) {
            // action mode is not created yet or already released
            return;
        }
        if (value) {
            actionMode.refreshMode();
        } else {
            actionMode.finishQuietly();
        }
    }

    private ContentBlockLoader loadPage(long blockId) {
        return pageSource.create(blockId);
    }

    /**
     * While this page is visible, the loader reports progress to the toast error view; when
     * hidden, the listener is cleared.
     */
    private void setShareVisible(boolean value) {
        ContentBlockLoader blockLoader = currentPage();
        if (blockLoader != null) {
            blockLoader.setProgressListener(value ? shareItem : null);
        }
    }

    /**
     * The options are enabled only when the menu is visible and no selection is active, so the
     * block menu is off during action mode.
     */
    private void applyMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (optionsMenu != null) {
            optionsMenu.setEnabled(visible && !isSelectionActive());
        }
    }

    /**
     * Returns false when there is no parent fragment, which makes setMenuVisibility pass false on.
     */
    private boolean isParentMenuVisible() {
        Fragment parent = getParentFragment();
        return parent != null && parent.isMenuVisible();
    }

    /**
     * On notched screens the status bar is not subtracted. For example, screen 2000 minus action
     * bar 112 minus status bar 48 gives 1840. That value goes both to the presenter and to the
     * footer height.
     */
    private void updateContentHeight() {
        int statusBarHeight =
                UiTools.hasNotch(requireActivity().getWindow()) ? 0 : ContextExtensionsKt.getStatusBarHeight(requireContext());
        int contentHeight = UiTools.getScreenHeight(requireContext())
                - getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                - statusBarHeight;
        layoutPresenter.setContainerWidth(contentHeight);
        spacingDecoration.setFooterHeight(contentHeight);
    }

    /**
     * Both decorations hold the adapter, so the adapter must exist first. LinearLayoutMode adds
     * them on enter and removes them on exit.
     */
    private void createDecorations() {
        itemDecoration = new FeedItemDecoration(
                checkNotNull(adapter), 0, feedCoverBlockContentItemSpace, sidePadding, sidePadding);
        spacingDecoration = new BlockSpacingDecoration(checkNotNull(adapter));
    }

    /**
     * Media blocks get a staggered grid in vertical orientation (1), and file blocks get a regular
     * grid. Each kind takes its column count from its own integer resource.
     */
    private RecyclerView.LayoutManager createGridLayoutManager() {
        boolean media = blockAttrs.isMedia();
        int spanCountRes = media ? R.integer.feed_media_block_columns : R.integer.feed_files_block_columns;
        int spanCount = getResources().getInteger(spanCountRes);
        return media
                ? new SafeStaggeredGridLayoutManager(spanCount, 1, analytics)
                : new SafeGridLayoutManager(requireContext(), spanCount, analytics);
    }

    private RecyclerView.LayoutManager createLinearLayoutManager() {
        return new NoPredictiveAnimationsLinearLayoutManager(requireContext());
    }

    private RecyclerView.LayoutManager createAbsoluteLayoutManager() {
        return new AbsoluteLayoutManager(layoutPresenter);
    }

    private boolean isCoverBlock() {
        return blockAttrs.isPhotoSelection();
    }

    private void hideNavigation() {
        navigationContainer.setVisibility(View.GONE);
        navigationButton.setOnClickListener(null);
    }

    /**
     * The button opens all photos through moveToAllPhotos, and hideNavigation clears that listener
     * again.
     */
    private void showNavigation(int descId) {
        navigationContainer.setVisibility(View.VISIBLE);
        navigationButton.setOnClickListener(this::moveToAllPhotos);
        navigationButton.setText(descId);
        navigationButton.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 0 hides the bar and mode 2 shows the all-photos button. Any other non-zero mode would
     * leave the bar as it is.
     */
    private void updateNavigation(ContentBlockData data) {
        int mode = resolveBlockMode(data);
        if (mode != 0) {
            if (mode == 2) {
                showNavigation(R.string.feed_photo_all_photos_button);
            }
        } else {
            hideNavigation();
        }
    }

    /**
     * Change animations are off, so item updates redraw without a crossfade. View types 2 and 3,
     * which updateSubtitle treats as images and videos, keep up to 20 recycled views each.
     */
    private void configureAnimations() {
        RecyclerView.ItemAnimator animator = listView.getItemAnimator();
        checkNotNull(animator).setChangeDuration(0L);
        if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        RecyclerView.RecycledViewPool pool = listView.getRecycledViewPool();
        pool.setMaxRecycledViews(2, 20);
        pool.setMaxRecycledViews(3, 20);
    }

    /**
     * Supplies this fragment, its inflater, the cover-block flag, the adapter, the menu layout and
     * the options menu to the component set up in onCreate.
     */
    public class FragmentModule {

        Fragment provideFragment() {
            return ContentBlockFragment.this;
        }

        ContentBlockFragment provideContentBlockFragment() {
            return ContentBlockFragment.this;
        }

        LayoutInflater provideLayoutInflater(ContentBlockFragment self) {
            return LayoutInflater.from(self.getActivity());
        }

        /**
         * Reads the intent directly because blockAttrs is only assigned later, in onCreateView.
         */
        @Named("isFeedCoverBlock")
        boolean provideIsFeedCoverBlock(Fragment fragment) {
            return BlockAttrs.fromIntent(fragment.requireActivity().getIntent())
                    .isPhotoSelection();
        }

        @Named("FeedAdapter")
        ContentBlockAdapter provideFeedAdapter(Context context,
                              @Named("isFeedCoverBlock") final boolean isPhotoSeletion,
                              BlockViewFactory blockFactory,
                              ContentBlockAdapterFactory adapterFactory) {
            // Tablets get the adapter from BlockViewFactory and other devices from
            // ContentBlockAdapterFactory. Both receive the cover flag for both arguments.
            if (UiTools.isTablet(context)) {
                return blockFactory.create(isPhotoSeletion, isPhotoSeletion);
            }
            return adapterFactory.create(isPhotoSeletion, isPhotoSeletion);
        }

        @Named("menuLayout")
        int provideMenuLayout(@Named("isFeedCoverBlock") boolean isCoverBlock) {
            if (isCoverBlock) {
                return R.menu.feed_cover_block_action_bar;
            }
            return R.menu.feed_action_bar;
        }

        /**
         * Besides building the menu, this assigns editAction, shareAlbumAction and coverAction on
         * the fragment, which bindLoaded relies on. All start hidden. shareAlbumAction is always
         * added; cover blocks then get the grid toggles and cover options, and other blocks get
         * the edit action.
         */
        @Named("optionsMenu")
        MenuOptions provideOptionsMenu(MenuOptions menu, @Named("isFeedCoverBlock") boolean isCoverBlock) {
            editAction = new SelectItemAction(new MenuOptions.MenuItemOption(R.id.switch_to_edit));
            editAction.setTargetVisible(false);
            shareAlbumAction = new BlockActionOption(new MenuOptions.MenuItemOption(R.id.share_block_album_action));
            shareAlbumAction.setTargetVisible(false);
            menu.addItem(shareAlbumAction);
            coverAction = new FeedCoverMoreOption();
            coverAction.setTargetVisible(false);
            if (isCoverBlock) {
                menu.addItem(new EnableWowGridAction());
                menu.addItem(new DisableWowGridAction());
                menu.addItem(coverAction);
            } else {
                menu.addItem(editAction);
            }
            return menu;
        }
    }

    public void refreshContentHeight() {
        updateContentHeight();
    }

    /**
     * Needs blockAttrs from onCreateView. Loader id 0 loads the block, and id 1 loads the photo
     * selection for cover blocks only.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = requireActivity();
        navigationContainer = activity.findViewById(R.id.button_block_navigation_container);
        navigationButton = activity.findViewById(R.id.button_block_navigation);

        // The title stays empty until updateSubtitle sets it after a load.
        ActionBarUtils.getActionBar(this).setTitle((CharSequence) null);
        long blockId = blockAttrs.getBlockId();
        loader = getLoaderManager().initLoader(0, null, createBlockLoader(blockId));
        if (isCoverBlock()) {
            getLoaderManager().initLoader(1, null, createSelectionLoader(blockId));
        }

        shareItem = new ToastErrorView(requireContext());
        setShareVisible(getUserVisibleHint());

        // The adapter must exist before createDecorations and openBlockByMode, which read it
        // through checkNotNull.
        adapter = adapterProvider.get();
        layoutPresenter.setSpec(adapter);
        layoutPresenter.setSpacing(feedCoverBlockContentItemSpace);
        checkNotNull(adapter).setSuggestionPadding(sidePadding);
        listView.setAdapter(adapter);
        createDecorations();
        openBlockByMode();
        adapter.setFullSpanLoading(blockAttrs.isMedia());
        listView.addOnScrollListener(scrollListener);
        listView
                .getChecker()
                .setMode(3);

        // actionMode was created in onViewCreated. The restore runs 100 ms later on the list's
        // queue, and restoreActionMode checks for null again in case the mode was released in
        // between.
        if (savedInstanceState != null && actionMode != null) {
            listView.postDelayed(() -> restoreActionMode(savedInstanceState), 100);
        }

        analytics.logEventWithoutParams(blockAttrs.isMedia() ? "feed_photos_expanded" : "feed_files_expanded");
    }

    /**
     * Opens the suggested block one depth level deeper in a new activity and finishes this one.
     * The result is forwarded, so it reaches this activity's caller. selection must already have
     * been delivered by the selection loader.
     */
    public void openAdjacentBlock(int position) {
        PhotoSelectionBlock block = selection.getBlock(position);
        FragmentActivity activity = requireActivity();
        startActivity(FeedBlockActivity.createIntent(activity,
                new BlockAttrs(block.getId(), true, true, "block",
                        blockAttrs.getDepth() + 1)).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        activity.finish();

        analytics.logEvent("feed_selection_tap_another_block",
                CollectionUtils2.mapOf("tapped_block_id", block.getId(), "block_id", blockAttrs.getBlockId()));
    }

    /**
     * Returns the block id and scrollToDate to the caller with RESULT_OK, then closes the
     * activity.
     */
    public void moveToAllPhotos(View view) {
        Activity activity = checkNotNull(getActivity());
        Intent intent = new Intent();
        intent.putExtra("block_id", blockAttrs.getBlockId());
        intent.putExtra("scroll_to_date", scrollToDate);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        reportEvent("feed_%s_movedto_allphotos");
    }

    /**
     * The component listener runs with a new FragmentModule before super.onCreate, so whatever it
     * sets on this fragment is in place before creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FeedComponentProvider.INSTANCE.getFromFragment(this)
                .createFragmentListener(new FragmentModule())
                .onAttachedTo(this);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.onCreateMenu(inflater, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // blockAttrs is assigned here, so code that reads it must run after the view is created.
        blockAttrs = BlockAttrs.fromIntent(requireActivity().getIntent());
        View view = inflater.inflate(R.layout.f_feed_items, container, false);
        // Binds the list view and the dimension and integer resources declared on the fields.
        butterknife.ButterKnife.bind(this, view);
        return applyListStyle(view);
    }

    /**
     * Cover blocks get a white background and, on large screens, the computed side padding. Other
     * blocks get feedPadding on both sides.
     */
    private View applyListStyle(View view) {
        RecyclerView listView = (RecyclerView) view;
        if (isCoverBlock()) {
            listView.setBackgroundResource(R.color.white);
            Context context = view.getContext();
            if (UiTools.isLargeScreen(context)) {
                sidePadding = computeSidePadding(context);
                layoutPresenter.setPaddingStart(sidePadding);
            }
        } else {
            listView.setPadding(feedPadding, 0, feedPadding, 0);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the mode is finished, so no callback reaches this
        // fragment through it. The field is then nulled so later null checks skip it.
        if (actionMode != null) {
            actionMode.setListener(null);
            actionMode.finishQuietly();
            actionMode = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        optionsMenu.release();
    }

    /**
     * The navigation views were taken from the activity in onActivityCreated, and they are dropped
     * together with the view.
     */
    @Override
    public void onDestroyView() {
        listView.setOnKeyListener(null);
        listView.clearOnScrollListeners();
        navigationContainer = null;
        navigationButton = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return optionsMenu.onItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenu.prepareMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (actionMode != null) {
            actionMode.saveState(outState);
        }
    }

    /**
     * Runs before onActivityCreated, so actionMode exists when the state restore there is checked.
     * The extra scroll listener forwards every vertical delta to the current layout mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The selection and its actions are tracked under the screen's analytics context.
        ru.yandex.blackwolf.analytics.ViewAnalytics.setFragmentContext(this);

        actionMode = createActionMode((androidx.appcompat.app.AppCompatActivity) requireActivity(), listView);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                layoutMode.onScrolled(dy);
            }
        });

        listView.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
        configureAnimations();
        checkNotNull(actionMode).setListener(this);
    }

    /**
     * While a selection is active, back is consumed on both down and up, but exitOrEnter runs only
     * on up, so one press acts once. Otherwise the event passes through.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isSelectionActive()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // intercept only up
                checkNotNull(actionMode).exitOrEnter();
            }
            return true;
        }
        return false;
    }

    private void scheduleScrollCheck() {
        listView.post(this::notifyActivityScroll);
    }

    /**
     * Assumes the block loader already exists, since currentPage() is not checked for null here.
     */
    void setNavigationLocked(boolean navigationLocked) {
        currentPage().loadMore(navigationLocked);
    }

    /**
     * Runs posted, so the activity or the list may already be gone, and both are checked. The
     * toolbar is made scrollable only when the list can scroll in either direction.
     */
    private void notifyActivityScroll() {
        FeedBlockActivity activity = (FeedBlockActivity) getActivity();
        CheckableRecyclerView listView = this.listView;
        if (activity != null && listView != null) {
            activity.setToolbarScrollable(Views.canScrollEitherWay(listView));
        }
    }

    public void openFeedItem(BlockItem item, View view) {
        DiskFileItem file = checkNotNull(item.getDiskItem());
        long id = item.getBlockId();
        String biIds = item.getParent();
        int biMediaType = item.getServerOrder();
        FeedFragment.openFileFromFeed(dataProvider, actionBus, this, view, id, biMediaType, file, biIds);
    }

    /**
     * Entering selection disables the menu and lets the layout mode hide its header or navigation;
     * leaving it restores both.
     */
    @Override
    public void onActionModeChanged(boolean selectMode) {
        applyMenuVisibility(!selectMode);
        scheduleScrollCheck();
        layoutMode.onVisibilityChanged(selectMode);
    }

    private void invalidateOptionsMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    private boolean isSelectionActive() {
        return actionMode != null && actionMode.isActive();
    }

    /**
     * The menu shows only when both this fragment and its parent allow it. The selection mode is
     * refreshed or ended along with visibility.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        setActionsEnabled(visible);
        applyMenuVisibility(visible && isParentMenuVisible());
    }

    /**
     * Every action except SaveToDeviceOption is tagged with the feed start source. Media blocks
     * get album sharing and a simple share link, while file blocks get a plain share link.
     */
    private OptionsMenuController createActions() {
        OptionsMenuController controller = new OptionsMenuController(this, R.menu.disk_action_modes, new SelectionTags());
        controller.addItem(withStartSource(new SaveItemsAction()));
        controller.addItem(new SaveToDeviceOption());
        controller.addItem(withStartSource(new DownloadAndOpenOption()));
        controller.addItem(withStartSource(new EditItemAction()));
        controller.addItem(withStartSource(new ShareContentAction(false)));
        if (blockAttrs.isMedia()) {
            controller.addItem(withStartSource(new ShareItemsAlbumAction(false)));
            controller.addItem(withStartSource(new SimpleShareLinkAction()));
        } else {
            controller.addItem(withStartSource(new ShareLinkAction(false)));
        }
        controller.addItem(withStartSource(new UnshareAction()));
        controller.addItem(withStartSource(new DeleteMenuAction()));
        controller.addItem(withStartSource(new DiskRenameFolderAction()));
        controller.addItem(withStartSource(new MoveFilesMenuItem()));
        controller.addItem(withStartSource(new CopyAction()));
        controller.addItem(withStartSource(new MarkOfflineMenuItem()));
        controller.addItem(withStartSource(new UnmarkOfflineAction()));
        return controller;
    }

    /**
     * Returns null until onActivityCreated initialises the loader.
     */
    protected ContentBlockLoader currentPage() {
        return (ContentBlockLoader) loader;
    }

    /**
     * Created lazily from navigationContainer and made hideable so scrolling can hide it. It needs
     * the navigation views from onActivityCreated.
     */
    public BottomSheetBehavior<View> sheetBehavior() {
        if (bottomSheet == null) {
            bottomSheet = BottomSheetBehavior.from(navigationContainer);
            bottomSheet.setHideable(true);
        }
        return bottomSheet;
    }

    private void hideSheet(BottomSheetBehavior<View> behavior) {
        // 5 is BottomSheetBehavior.STATE_HIDDEN.
        behavior.setState(5);
    }

    private void expandSheet(BottomSheetBehavior<View> behavior) {
        // 3 is BottomSheetBehavior.STATE_EXPANDED.
        behavior.setState(3);
    }

    /**
     * Cover blocks start in the absolute grid or the linear list, depending on the user setting.
     * Other blocks use the sheet mode.
     */
    public void openBlockByMode() {
        if (isCoverBlock()) {
            if (settings.isFeedCoverWowGridByDefault()) {
                switchLayoutMode(new AbsoluteLayoutMode());
            } else {
                switchLayoutMode(new LinearLayoutMode());
            }
        } else {
            switchLayoutMode(new SheetLayoutMode());
        }
    }

    /**
     * The old mode is released first so its scroll position lands in scrollPosition before the new
     * mode's applyLayout scrolls to it.
     */
    private void switchLayoutMode(LayoutMode mode) {
        if (layoutMode != null) {
            layoutMode.releaseLayout();
        }
        layoutMode = mode;
        layoutMode.applyLayout();
    }

    private static class ScrollPosition {
        private final int position;

        ScrollPosition(int position) {
            this.position = position;
        }

        int position() {
            return position;
        }
    }

    /**
     * One list layout strategy. Every hook except createLayoutManager is empty by default, and
     * only applyLayout and releaseLayout drive the switch.
     */
    private abstract class LayoutMode {
        void onAttach() {
        }

        void onScrolled(int dy) {
        }

        void onVisibilityChanged(boolean actionMode) {
        }

        void onRefresh() {
        }

        abstract RecyclerView.LayoutManager createLayoutManager();

        boolean usesFullWidth() {
            return false;
        }

        void onEnter() {
        }

        void onExit() {
        }

        ScrollPosition saveScrollPosition() {
            return null;
        }

        /**
         * The steps run in order: set the adapter's aspect ratio, attach listeners, create and
         * install the manager, restore the saved position, then let onEnter add decorations.
         */
        final void applyLayout() {
            checkNotNull(adapter).setAspectRatioEnabled(usesFullWidth());
            onAttach();
            layoutManager = createLayoutManager();
            listView.setLayoutManager(layoutManager);
            if (scrollPosition != null) {
                layoutManager.scrollToPosition(scrollPosition.position());
            }
            onEnter();
        }

        /**
         * Exit hooks run before the position is saved. A mode that saves nothing leaves
         * scrollPosition null, so the next mode starts at the top.
         */
        final void releaseLayout() {
            onExit();
            scrollPosition = saveScrollPosition();
        }
    }

    /**
     * Used for non-cover blocks: a grid list whose navigation bottom sheet hides while scrolling
     * down and expands while scrolling up.
     */
    private class SheetLayoutMode extends LayoutMode {
        @Override
        RecyclerView.LayoutManager createLayoutManager() {
            return createGridLayoutManager();
        }

        @Override
        void onScrolled(int dy) {
            // Zero deltas, such as layout passes, leave the sheet alone.
            if (dy == 0) {
                return;
            }
            BottomSheetBehavior<View> behavior = sheetBehavior();
            if (dy > 0) {
                hideSheet(behavior);
            } else {
                expandSheet(behavior);
            }
        }

        @Override
        void onVisibilityChanged(boolean actionMode) {
            if (actionMode) {
                hideNavigation();
            } else {
                updateNavigation(loadedData);
            }
        }

        @Override
        void onRefresh() {
            updateNavigation(loadedData);
        }

        @Override
        boolean usesFullWidth() {
            return true;
        }

        @Override
        ScrollPosition saveScrollPosition() {
            return null;
        }
    }

    /**
     * Shared by both cover block modes: the adapter's action button and suggestions are wired
     * here, and its header is hidden while a selection is active.
     */
    private abstract class AdapterLayoutMode extends LayoutMode {
        @Override
        void onAttach() {
            checkNotNull(adapter).setActionButtonListener(ContentBlockFragment.this::moveToAllPhotos);
            checkNotNull(adapter).setSuggestionClickListener(ContentBlockFragment.this::openAdjacentBlock);
        }

        @Override
        void onVisibilityChanged(boolean actionMode) {
            checkNotNull(adapter).setHeaderVisible(!actionMode);
        }

        @Override
        void onRefresh() {
            // Reapplies the header visibility for the current selection state after each load.
            boolean selectionActive = isSelectionActive();
            onVisibilityChanged(selectionActive);
        }
    }

    private class LinearLayoutMode extends AdapterLayoutMode {
        @Override
        RecyclerView.LayoutManager createLayoutManager() {
            return createLinearLayoutManager();
        }

        @Override
        boolean usesFullWidth() {
            return true;
        }

        /**
         * Decorations are added here and removed in onExit, so switching modes never stacks them
         * twice.
         */
        @Override
        void onEnter() {
            listView.addItemDecoration(spacingDecoration);
            listView.addItemDecoration(itemDecoration);
        }

        @Override
        void onExit() {
            listView.removeItemDecoration(spacingDecoration);
            listView.removeItemDecoration(itemDecoration);
        }

        /**
         * The first visible position is kept, so if item 12 is at the top, the next mode scrolls
         * to 12.
         */
        @Override
        ScrollPosition saveScrollPosition() {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int position = manager.findFirstVisibleItemPosition();
            return new ScrollPosition(position);
        }
    }

    private class AbsoluteLayoutMode extends AdapterLayoutMode {
        @Override
        RecyclerView.LayoutManager createLayoutManager() {
            return createAbsoluteLayoutManager();
        }

        @Override
        ScrollPosition saveScrollPosition() {
            // The position is read from the absolute layout manager through the grid helper.
            int position = AbsoluteLayoutHelperKt.getScrollPosition((AbsoluteLayoutManager) layoutManager);
            return new ScrollPosition(position);
        }
    }

    public interface FragmentListener {
        void onAttachedTo(ContentBlockFragment self);
    }

    /**
     * Supplies one analytics property name derived from analyticsData, or none before the first
     * load.
     */
    private class SelectionTags extends FileSelectionState<FileItem> implements PropertySetProvider {
        @Override
        public Set<String> getPropertyNames() {
            return analyticsData != null ? Collections.singleton(String.format("is_%s", analyticsData)) :
                    Collections.emptySet();
        }

    }

    /**
     * Visibility also switches whether the block loader reports progress to the toast view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setShareVisible(isVisibleToUser);
    }
}
