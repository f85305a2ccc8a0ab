/*
 * Hosts the app's switchable partitions behind a bottom navigation bar, with a collapsing app bar,
 * a banner slot, a filter panel and an audio player stub. onCreate restarts the activity if the
 * set of registered partitions changed since its state was saved, then wires the views. Launch
 * intents go through handleIntent, which opens a deep link or acts on one extra before falling
 * back to routeIntent, which picks a partition id for the router. The navigator is attached in
 * onResumeFragments and cleared in onPause, and @State fields survive recreation through the
 * generated state saver.
 */
package ru.yandex.blackwolf;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.state.State;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.DiskAppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.banner.BannerHolder;
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment;
import ru.yandex.blackwolf.banner.controller.BannerControllerListener;
import ru.yandex.blackwolf.audio.AudioTrack2;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audioplayer.AudioPlayerPresenter;
import ru.yandex.blackwolf.audioplayer.ViewStubPlayer;
import ru.yandex.blackwolf.cleanup.CleanupAction;
import ru.yandex.blackwolf.cleanup.CleanupResultsSnackbar;
import ru.yandex.blackwolf.commonactions.ChangeAccountAction;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryActivityComponent;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.navmenu.NavMenu;
import ru.yandex.blackwolf.navmenu.NavMenuPresenterFactory;
import ru.yandex.blackwolf.notes.NotesPartition;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.permission.StoragePermissionWatcher;
import ru.yandex.blackwolf.progress.PartitionSelector;
import ru.yandex.blackwolf.progress.ProgressListener;
import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.routers.navigator.PartitionNavigator;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.ui.Scrollable;
import ru.yandex.blackwolf.ui.AppBarShadowListener;
import ru.yandex.blackwolf.ui.DirectoryListener;
import ru.yandex.blackwolf.ui.FabAnimator;
import ru.yandex.blackwolf.ui.FabExtractor;
import ru.yandex.blackwolf.ui.HidingFabBehavior;
import ru.yandex.blackwolf.ui.Partition;
import ru.yandex.blackwolf.ui.PartitionsContainer;
import ru.yandex.blackwolf.ui.SimpleCallback;
import ru.yandex.blackwolf.ui.filter.FilterPanelController;
import ru.yandex.blackwolf.ui.filter.FilterSource;
import ru.yandex.blackwolf.upload.UploadStateManager;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.Hashes;
import ru.yandex.blackwolf.util.IntentUtilsKt;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Sized;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.utils.AviaryUtils;
import ru.yandex.blackwolf.utils.activity.ActivityUtils;
import ru.yandex.blackwolf.widget.MainLinearLayout;
import ru.yandex.blackwolf.widget.TileView;
import ru.yandex.util.FilePath;

/**
 * Implements the callback interfaces that the bottom navigation, banner controller, navigator and
 * fragments call back into, so most of its public methods are driven from outside rather than by
 * its own lifecycle.
 */
public abstract class NavigationActivity extends FileTreeActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
		BottomNavigationView.OnNavigationItemReselectedListener, ActionBarController, BannerControllerListener, BannerHolder,
		FragmentHost, ProgressListener, SimpleCallback, FabExtractor, DirectoryListener, FilterSource {

	/**
	 * Sorted partition ids recorded at first creation; on recreation they are compared with the
	 * registry, so a changed partition set forces a fresh start instead of restoring fragments for
	 * a different set.
	 */
	@State
	ArrayList<Integer> partitionsSnapshot;
	@Inject
	PartitionRouter router;
	@Inject
	PartitionSelector partitionSelector;
	@Inject
	ru.zenvinex.Cicerone<PartitionRouter> navigatorHolder;
	@Inject
	MusicPlaylist musicPlaylist;
	@Inject
	FooterAdapter partitionRegistry;
	/**
	 * Maps bottom-navigation menu item ids to partition ids; items without an entry fall back to
	 * the default partition.
	 */
	@Inject
	Map<Integer, Integer> menuItemPartitions;
	@Inject
	RouteIntentFactory routeIntentFactory;
	@Inject
	NavigationIntents navigationIntents;
	@Inject
	NotificationPresenter notificationsController;
	@Inject
	RequestListener requestListener;
	@Inject
	Diagnostics diagnostics;
	@Inject
	AudioPlayerPresenter audioPlayerPresenter;
	@Inject
	AutouploadPrefs autouploadPrefs;
	@Inject
	AutoUploadModeToggle autoUploadModeToggle;
	@Inject
	SeparatedAutouploadToggle separatedAutouploadToggle;
	@Inject
	LimitedVideoToggle limitedVideoToggle;
	@Inject
	SettingsManager settingsManager;
	@Inject
	NavMenuPresenterFactory navMenuPresenterFactory;
	@Inject
	NotificationManagerCompat notificationManagerCompat;
	/**
	 * Starts true; while false, the bottom navigation stays hidden on every screen.
	 */
	@State
	boolean isNavigationAllowed = true;
	@State
	boolean isBannerMuted;
	/**
	 * Set by setVisible and cleared by dismiss; together with isBannerMuted and the stack state it
	 * feeds isActive.
	 */
	@State
	boolean hasBanner;
	@State
	boolean defaultPartitionOpened;
	private MainLinearLayout mainContent;
	private DiskAppBarLayout appBarLayout;
	private View targetView;
	private View bannerView;
	private ViewStubPlayer audioPlayerView;
	private NavMenu navMenuPresenter;
	private com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
	private BottomNavigationView bottomNavigation;
	private androidx.appcompat.view.ActionMode actionMode;
	private FilterPanelController filterPanelController;
	private AppBarShadowListener targetViewScroller;
	private View fabAdd;
	private boolean isToolbarCollapsed;
	/**
	 * True only while updateProgress changes the selection from code, so onNavigationItemSelected
	 * ignores that change.
	 */
	private boolean isSelectingItem;
	private boolean isLaunchingActivity;

	@Override
	protected boolean isGuestAllowed() {
		// Guest mode is allowed exactly when isLoggedOut holds, which checks whether the current
		// intent targets the gallery.
		return isLoggedOut();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the parent did not complete creation, no views or presenters are set up here, and
		// onDestroy's null checks cover that case.
		if (!isCreated()) {
			return;
		}
		ArrayList<Integer> currentPartitionIds = new ArrayList<>(partitionRegistry.partitions.keySet());
		// Sorting makes the comparison below independent of the registry's key order.
		Collections.sort(currentPartitionIds);
		if (savedInstanceState == null) {
			partitionsSnapshot = currentPartitionIds;
		} else if (!partitionsSnapshot.equals(currentPartitionIds)) {
			finish();
			startActivity(getIntent());
			return;
		}
		setContentView(R.layout.a_navigation);

		// The presenter is created before the views exist and is detached in onDestroy.
		navMenuPresenter = navMenuPresenterFactory.create(this);
		navMenuPresenter.attach(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// These must run before refreshPartition and setTargetView, which read the bottom
		// navigation, banner view, collapsing toolbar and shadow listener created here.
		initAudioPlayer();
		initBottomNavigation();
		initAppBar(toolbar);

		// Re-evaluates bottom navigation visibility whenever the hidden state reported by
		// ActivityUtils changes.
		ActivityUtils.observeBottomNavigationHidden(this, this::applyNormalStatusBar);
		mainContent = (MainLinearLayout) findViewById(R.id.main_content);
		fabAdd = findViewById(R.id.fab_add);
		ViewGroup.LayoutParams layoutParams = fabAdd.getLayoutParams();
		// The hiding behaviour can only be attached when the FAB's parent is a CoordinatorLayout;
		// otherwise the FAB keeps its layout.
		if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
			((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(new HidingFabBehavior(this));
			fabAdd.setLayoutParams(layoutParams);
		}

		// Only a fresh start handles the launch intent and adds the two headless fragments; after
		// recreation the fragment manager restores them along with the back stack.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
			getSupportFragmentManager().beginTransaction()
					.add(new UploadStateManager(), "UploadStateManager")
					.add(new StoragePermissionWatcher(), "StoragePermissionWatcher")
					.commit();
		}

		// Runs on every creation so bottom navigation and banner match the current stack.
		refreshPartition();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Selections made from updateProgress are skipped, and returning true still lets the view
		// show the item as selected.
		if (!isSelectingItem) {
			openPartitionForMenuItem(item);
		}
		return true;
	}

	@Override
	public void onNavigationItemReselected(MenuItem menuItem) {
		// Reselecting the current tab expands the app bar, shows the FAB again and calls
		// canScrollUp on a Scrollable fragment; with no current partition nothing happens.
		Partition partition = showPrompt();
		if (partition != null) {
			appBarLayout.expand();
			View fabView = getFabView();
			if (fabView instanceof FloatingActionButton) {
				FabAnimator.show((FloatingActionButton) fabView);
			}
			Fragment current = partition.getCurrentFragment();
			if (current instanceof Scrollable) ((Scrollable) current).canScrollUp();
		}
	}

	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();
		refreshPartition();
		// The app bar expands after each back stack change unless a collapse was requested.
		if (!appBarLayout.isCollapseRequested()) {
			appBarLayout.expand();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover an onCreate that returned before the player and presenter were
		// created.
		if (audioPlayerView != null) {
			audioPlayerPresenter.detachView(audioPlayerView);
			audioPlayerView = null;
		}
		if (navMenuPresenter != null) {
			navMenuPresenter.detach();
		}
		fabAdd = null;
		mainContent = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clears the flag set by startActivity, so onResume does not treat this return as an
		// outgoing launch.
		isLaunchingActivity = false;
		// The extra set below marks an intent as already handled, so a second delivery of the same
		// intent is ignored.
		if (intent.getBooleanExtra("intent_processed", false)) {
			return;
		}
		// When shouldShowRoot holds and the intent is a plain MainActivity launch that asks for
		// neither gallery nor notes, the login screen starts instead.
		if (shouldShowRoot() && isMainActivityIntent(intent) && !isOpenAsGallery(intent) && !isOpenAsNotes(intent)) {
			LoginActivity.start(this);
			return;
		}
		// Fragment transactions are allowed here: FragmentActivity.onNewIntent (super, above) has
		// already noted the state as not saved.
		intent.putExtra("intent_processed", true);
		handleIntent(intent);
		// setIntent makes later reads of getIntent, such as in onResume and isLoggedOut, see this
		// intent.
		setIntent(intent);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The nav menu presenter gets the first chance at a menu item; unhandled items go to the
		// parent.
		return navMenuPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Clearing before pausing means no navigator holds this activity while it is paused;
		// onResumeFragments installs a fresh one.
		navigatorHolder.getNavigatorHolder().clear();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		navMenuPresenter.onResume();

		// The promo is marked as shown only when no deep link is pending and no activity was just
		// started from here.
		if (!hasUnprocessedDeepLink(getIntent(), AppLinkIntent.fromIntent(getIntent())) && !isLaunchingActivity()) {
			markPromoShown();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Installed once fragments are resumed, so the navigator runs its fragment transactions
		// against restored fragment state.
		navigatorHolder.getNavigatorHolder().setTarget(createNavigator());
	}

	@Override
	public void onStop() {
		super.onStop();
		isLaunchingActivity = false;
	}

	@Override
	public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {
		super.onSupportActionModeFinished(mode);
		// Ending an action mode expands the app bar and drops the stored mode, so finishActionMode
		// then does nothing.
		appBarLayout.expand();
		actionMode = null;
	}

	public void onStartupComplete() {
	}

	@Override
	public void syncStack() {
		navMenuPresenter.refresh();
	}

	@Override
	public void setTargetView(View view) {
		targetView = view;
		// Scroll flags depend on whether the new target can scroll, so they are recomputed for
		// each target.
		updateAppBarScrollFlags();
		targetViewScroller.setScrollView(view);
	}

	/**
	 * Every start of an activity sets isLaunchingActivity, which onResume reads through
	 * isLaunchingActivity(); onStop and onNewIntent clear it.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		isLaunchingActivity = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		isLaunchingActivity = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		isLaunchingActivity = true;
	}

	@Override
	public androidx.appcompat.view.ActionMode startSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
		// Stored so finishActionMode and onDone can end it later; the support call returns null
		// when no mode starts.
		actionMode = super.startSupportActionMode(callback);
		return actionMode;
	}

	@Override
	public boolean canGoBack() {
		// Back is allowed only when the stack container is at its root and the current partition
		// is at its root too.
		return getStackContainer().isRoot() && isPartitionCollapsible();
	}

	@Override
	public Fragment getCurrentFragment() {
		return getStackContainer().getCurrentFragment();
	}

	public void setToolbarCollapsed(boolean toolbarCollapsed) {
		isToolbarCollapsed = toolbarCollapsed;
		updateAppBarScrollFlags();
	}

	public void setNavigationAllowed(boolean navigationAllowed) {
		// Takes effect immediately by re-evaluating bottom navigation visibility.
		isNavigationAllowed = navigationAllowed;
		refreshBottomNavigation();
	}

	public void muteBanner() {
		isBannerMuted = true;
		// Muting and unmuting change visibility without animation; setVisible is the only caller
		// that passes true for animate.
		updateBannerVisibility(false);
	}

	@Override
	public void setVisible(boolean visible) {
		hasBanner = true;
		updateBannerVisibility(true);
	}

	public void unmuteBanner() {
		isBannerMuted = false;
		updateBannerVisibility(false);
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void setFragmentValue(Fragment fragment, final int message) {
		// The int is passed to ActionBar.setTitle(int), which treats it as a string resource id.
		ActionBarUtils.getActionBar(this).setTitle(message);
	}

	@Override
	public void setFragmentTitle(Fragment fragment, CharSequence text) {
		ActionBarUtils.getActionBar(this).setTitle(text);
	}

	@Override
	public void setListener(Sized size) {
		if (size != null) {
			// A null value leaves the current title unchanged.
			ActionBarUtils.getActionBar(this).setTitle(size.size());
		}
	}

	@Override
	public void setHomeEnabled(boolean enabled) {
		ActionBarUtils.getActionBar(this).setDisplayHomeAsUpEnabled(enabled);
	}

	@Override
	public boolean isHomeEnabled() {
		return (ActionBarUtils.getActionBar(this).getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Override
	public int getMode() {
		return getDisplayMode();
	}

	@Override
	public void setMenuEnabled(boolean enabled) {
		invalidateOptionsMenu();
	}

	@Override
	public void setTitleVisible(boolean visible) {
		ActionBarUtils.getActionBar(this).setDisplayShowTitleEnabled(visible);
	}

	@Override
	public void hideActionBar() {
		ActionBarUtils.getActionBar(this).hide();
	}

	@Override
	public void reset() {
		ActionBarUtils.getActionBar(this).setDisplayShowTitleEnabled(true);
	}

	@Override
	public void refresh() {
		ActionBarUtils.getActionBar(this).show();
		invalidateOptionsMenu();
	}

	@Override
	public void onActionSelected(String directoryPath, String fileName, boolean openFolder) {
		// Both this and onUpdateTime turn the request into an intent and send it through
		// routeIntent, so partition choice follows the same rules as launch intents.
		routeIntent(navigationIntents.openDirectoryWithFocus(directoryPath, fileName, openFolder));
	}

	@Override
	public void onUpdateTime(long currentTime) {
		routeIntent(navigationIntents.openDateFilter(currentTime));
	}

	@Override
	public boolean isActive() {
		// The banner shows only when one was reported, it is not muted and the stack is at its
		// root; updateBannerVisibility reads this.
		return hasBanner && !isBannerMuted && isStackEmpty();
	}

	@Override
	public void dismiss() {
		hasBanner = false;
		updateBannerVisibility(false);
	}

	public void onBannerStateChanged(boolean mediaReady) {
	}

	public void setBannerBackground(int backgroundResId) {
		// Queued on the banner view's message queue rather than applied immediately.
		bannerView.post(() -> applyBannerBackground(backgroundResId));
	}

	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Opening another screen ends the action mode.
	 */
	@Override
	public void onDone() {
		finishActionMode();
	}

	public boolean isOverlayShown() {
		return false;
	}

	public int getBottomOffset() {
		return 0;
	}

	@Override
	public void updateProgress(int partitionId) {
		// Keeps the selected tab in sync with the partition the navigator reports.
		int menuItemId = partitionRegistry.getPartition(partitionId).getMenuItemId();
		if (bottomNavigation.getSelectedItemId() != menuItemId) {
			// Suppresses the selection callback while the item is selected from code
			isSelectingItem = true;
			bottomNavigation.setSelectedItemId(menuItemId);
			isSelectingItem = false;
		}
	}

	public Partition showPrompt() {
		// Returns the partition that owns the current fragment; callers treat null as no
		// partition, and routing, back handling and reselection all start from it.
		return Partition.findPartition(getStackContainer().getCurrentFragment());
	}

	@Override
	public View getFabView() {
		return fabAdd;
	}

	public MainLinearLayout getMainContent() {
		return mainContent;
	}

	@Override
	public FilterPanelController getFilter() {
		return filterPanelController;
	}

	protected boolean isLaunchingActivity() {
		return isLaunchingActivity;
	}

	protected void enableAutoUpload(Intent intent) {
		routeIntent(intent);

		// Cancels the matching notification before starting the mode change.
		notificationsController.cancel(NotificationId.PHOTOUNLIM);
		ChangeAutouploadModeAction.Settings autouploadSettings =
				new ChangeAutouploadModeAction.Settings(
						1,
						0,
						separatedAutouploadToggle.getEnabled() ? 1 : 0
				);

		// The toggle chooses between the current and legacy action; both receive the same settings
		// and are started through startIfNotRunning.
		if (autoUploadModeToggle.getEnabled()) {
			new ChangeAutouploadModeAction(this, autouploadSettings).startIfNotRunning();
		} else {
			new LegacyChangeAutouploadModeAction(this, autouploadSettings).startIfNotRunning();
		}
	}

	@Subscribe
	public void on(Events.Pinned event) {
		invalidateOptionsMenu();
	}

	@Subscribe
	public void on(Events.TimedToggle event) {
		// The snackbar is shown only when notifications are disabled for the app.
		if (!notificationManagerCompat.areNotificationsEnabled()) {
			CleanupResultsSnackbar.create(this, event.getTime(), event.isEnabled()).showIn(this);
		}
	}

	public void routeIntent(Intent intent) {
		// The order matters: an explicit start_fragment wins, then albums, gallery and notes
		// hints. Albums must be tested before gallery, because every albums intent also has
		// openAsGallery, which isGalleryIntent accepts. Each hinted partition (ids 7, 3 and 6)
		// opens only if it is not already current. With no hint, the default partition opens once,
		// so a plain launcher intent after that does nothing here.
		if (intent.hasExtra("start_fragment")) {
			openStartFragment(intent);
		} else if (isAlbumsIntent(intent)) {
			if (!(showPrompt() instanceof AlbumsPartition)) {
				openPartition(7, intent);
				defaultPartitionOpened = true;
			}
		} else if (isGalleryIntent(intent)) {
			if (!(showPrompt() instanceof GalleryPartition)) {
				openPartition(3, intent);
				defaultPartitionOpened = true;
			}
		} else if (isOpenAsNotes(intent)) {
			if (!(showPrompt() instanceof NotesPartition)) {
				openPartition(6, intent);
				defaultPartitionOpened = true;
			}
		} else if (!defaultPartitionOpened) {
			openDefaultPartition(intent);
			defaultPartitionOpened = true;
		}
	}

	protected boolean isGalleryIntent(Intent intent) {
		// True for an explicit gallery component or for the openAsGallery extra.
		return GalleryActivityComponent.getComponentName(this).equals(intent.getComponent()) || isOpenAsGallery(intent);
	}

	protected void openFallbackPartition(Intent intent) {
		// Forces partition 1 through the start_fragment branch of routeIntent; both deep link
		// paths use it.
		intent.putExtra("start_fragment", 1);
		routeIntent(intent);
	}

	private void updateAppBarScrollFlags() {
		// Flags are written only when they differ, so requestLayout runs only on a real change.
		int appBarScrollFlags = getScrollFlags();
		AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
		if (layoutParams.getScrollFlags() != appBarScrollFlags) {
			layoutParams.setScrollFlags(appBarScrollFlags);
			collapsingToolbar.requestLayout();
		}
	}

	private boolean isPartitionCollapsible() {
		Partition partition = showPrompt();
		return partition != null && partition.isRoot();
	}

	// AppBarLayout scroll flag combinations
	private int getScrollFlags() {
		if (isToolbarCollapsed) {
			// A collapsed toolbar takes precedence over scrollability; otherwise
			// isTargetScrollable picks between the other two combinations.
			return 12;
		} else {
			if (isTargetScrollable()) {
				return 29;
			} else {
				return 31;
			}
		}
	}

	@SuppressLint("RestrictedApi")
	private boolean isTargetScrollable() {
		// No target means the content is treated as not scrollable.
		if (targetView == null) {
			return false;
		}
		int totalHeight;
		View fragmentView = getStackContainer().getView();
		// A missing container view counts as height 0, so any positive content range counts as
		// scrollable.
		int root_height = (fragmentView == null) ? 0 : fragmentView.getMeasuredHeight();
		boolean alwaysScrollable = false;
		if (targetView instanceof RecyclerView) {
			totalHeight = ((RecyclerView) targetView).computeVerticalScrollRange();
		} else if (targetView instanceof TileView) {
			totalHeight = ((TileView) targetView).computeVerticalScrollRange();
			// A TileView also counts as scrollable whenever it can scroll either way, whatever its
			// range.
			alwaysScrollable = Views.canScrollEitherWay(targetView);
		} else if (targetView instanceof NestedScrollView) {
			totalHeight = ((NestedScrollView) targetView).computeVerticalScrollRange();
		} else {
			// Other view types are logged and judged only by whether they can scroll right now.
			diagnostics.log("Unknown targetView: " + targetView.toString());
			return Views.canScrollEitherWay(targetView);
		}

		int collapsedToolbarHeight = appBarLayout.isCollapsingPinned() ? appBarLayout.getCollapsedToolbarHeight() : 0;
		// Example: a range of 1800 in a 1600 px container with a pinned 200 px collapsed toolbar
		// gives 1800 - 1600 + 200 = 400 > 0, so it is scrollable; a range of 1300 gives -100, so
		// it is not.
		return alwaysScrollable || totalHeight - root_height + collapsedToolbarHeight > 0;
	}

	private void applyNormalStatusBar(boolean hasEnoughSpace) {
		// Bottom navigation shows only when navigation is allowed, the stack is at its root and
		// the passed flag, which reports whether it is hidden, is false.
		boolean showNavigation = isNavigationAllowed && isMainScreen() && !hasEnoughSpace;
		bottomNavigation.setVisibility(showNavigation ? View.VISIBLE : View.GONE);
	}

	private void initBottomNavigation() {
		BottomNavigationView bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		bottomNavigation.inflateMenu(R.menu.navigation_items);
		bottomNavigation.setOnNavigationItemSelectedListener(this);
		bottomNavigation.setOnNavigationItemReselectedListener(this);
		this.bottomNavigation = bottomNavigation;
	}

	private void initAppBar(Toolbar toolbar) {
		bannerView = findViewById(R.id.banner);
		appBarLayout = (DiskAppBarLayout) findViewById(R.id.app_bar);
		collapsingToolbar = (com.google.android.material.appbar.CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
		RecyclerView filterPanel = (RecyclerView) findViewById(R.id.filterPanel);
		// The panel gets appBarLayout::requestLayout as a callback so it can make the app bar
		// relayout.
		filterPanelController = new FilterPanelController(getResources(), statsTracker, filterPanel,
				appBarLayout::requestLayout);
		// The app bar's height depends on the banner, filter panel and toolbar.
		appBarLayout.setHeightDependsViews(bannerView, filterPanel, toolbar);
		targetViewScroller = new AppBarShadowListener(appBarLayout, diagnostics, getResources());

		BannerControllerFragment fragment = (BannerControllerFragment)
				getSupportFragmentManager().findFragmentById(R.id.banner);
		// Reuses a controller fragment restored by the fragment manager, otherwise findOrCreate
		// supplies one; the controller is set on every creation, restored fragments included.
		if (fragment == null) {
			fragment = BannerControllerFragment.findOrCreate(getSupportFragmentManager(), R.id.banner);
		}
		fragment.setBannerController(this);
	}

	private void initAudioPlayer() {
		// Wraps the stub so the player view can be inflated later; the presenter is detached from
		// it in onDestroy.
		audioPlayerView = new ViewStubPlayer((ViewStub) findViewById(R.id.audio_player_stub));
		audioPlayerPresenter.attachView(audioPlayerView);
	}

	private void refreshBottomNavigation() {
		applyNormalStatusBar(ActivityUtils.isBottomNavigationHidden(this));
	}

	private int getDefaultPartitionId() {
		// The stored setting is a route code, which routeIntentFactory turns into a partition id.
		int defaultRoute = settingsHolder.getPartition();
		return routeIntentFactory.routeCodeToNumberedPartition(defaultRoute);
	}

	private void applyBannerBackground(int backgroundResId) {
		// Both views must exist, otherwise the posted action does nothing.
		if (bannerView != null) {
			View toolbarContainer = findViewById(R.id.toolbar_container);
			if (toolbarContainer != null) {
				bannerView.setBackgroundResource(backgroundResId);
				toolbarContainer.setBackgroundResource(backgroundResId);
				// The status bar colour follows the same resource, read as a colour.
				setNormalStatusBarColor(androidx.core.content.ContextCompat.getColor(this, backgroundResId));
			}
		}
	}

	private void updateBannerVisibility(boolean animate) {
		// Visibility changes only when it differs from the current state; a banner shown without
		// animation marks the attached app bar's layout as pending.
		boolean prevVisible = bannerView.getVisibility() == View.VISIBLE;
		boolean currVisible = isActive();
		if (prevVisible != currVisible) {
			bannerView.setVisibility(currVisible ? View.VISIBLE : View.GONE);
			if (currVisible && !animate && appBarLayout.isAttachedToWindow()) {
				appBarLayout.markLayoutPending();
			}
		}
	}

	private boolean isMainActivityIntent(Intent intent) {
		return new ComponentName(this, MainActivity.class).equals(intent.getComponent());
	}

	private void handleIntent(Intent intent) {
		// Deep links take priority. Otherwise at most one action extra is acted on and then
		// removed, so a re-read intent does not repeat it, and start_fragment is removed once
		// consumed.
		AppLinkIntent deepLinkIntent = AppLinkIntent.fromIntent(intent);
		if (hasUnprocessedDeepLink(intent, deepLinkIntent)) {
			openDeepLink(intent, deepLinkIntent);
		} else {
			if (intent.hasExtra("show_cleanup")) {
				new CleanupAction(this, true).startIfNotRunning();
				intent.removeExtra("show_cleanup");
			} else if (intent.hasExtra("enable_photoinlim")) {
				// With limitedVideoToggle on, the promo state is reset instead of enabling
				// autoupload.
				if (limitedVideoToggle.getEnabled()) {
					settingsManager.resetPromoState();
				} else {
					enableAutoUpload(intent);
				}
				intent.removeExtra("enable_photoinlim");
			} else if (intent.hasExtra("open_playlist")) {
				openCurrentTrack();
				intent.removeExtra("open_playlist");
			} else if (intent.hasExtra("show_saved_file")) {
				openSavedFile(intent);
				intent.removeExtra("show_saved_file");
			} else {
				routeIntent(intent);
			}
			intent.removeExtra("start_fragment");
		}

		// Category events are reported only when the stats tracker did not handle the intent
		// itself.
		if (!statsTracker.handleIntent(intent)) {
			if (isAlbumsIntent(intent)) {
				statsTracker.reportEvent("albums_opened/by_icon/");
			} else if (isGalleryIntent(intent)) {
				statsTracker.reportEvent("gallery/gallery_opened");
			} else if (isOpenAsNotes(intent)) {
				statsTracker.reportEvent("notes/partition_opened");
			}
		}

		// Runs after every branch: if nothing navigated and the back stack is empty, routeIntent
		// is tried again, so an intent whose extra opened no partition still gets one.
		openDefaultIfNeeded(intent);

		if (isLauncherIntent(intent)) {
			statsTracker.reportEvent("application_launch/launcher/all");
		}
	}

	private static boolean hasUnprocessedDeepLink(Intent intent, AppLinkIntent deepLinkIntent) {
		// A deep link is acted on only once, because withDeepLinkExtras marks the intent it builds
		// as processed.
		return deepLinkIntent != null && !intent.getBooleanExtra("deep_link_intent_processed", false);
	}

	private void openDeepLink(Intent intent, AppLinkIntent deepLinkIntent) {
		// A link for the active account opens with its path and file extras; otherwise the
		// fallback partition opens and an account change starts.
		if (matchesDeepLink(CredentialsManager.getInstance(this).getActiveCredentials(), deepLinkIntent)) {
			intent = withDeepLinkExtras(intent, deepLinkIntent);
			openFallbackPartition(intent);
		} else {
			openFallbackPartition(intent);
			new ChangeAccountAction(this).startIfNotRunning();
		}
	}

	private boolean matchesDeepLink(Credentials2 credentials, AppLinkIntent deepLinkIntent) {
		if (credentials != null) {
			// Uids are compared when both exist; otherwise the link's user MD5 is compared with
			// Hashes.hashString of the account name. Missing credentials never match.
			if (deepLinkIntent.getUid() != null && credentials.getUid() != null) {
				return deepLinkIntent.getUid().equals(credentials.getUid());
			} else {
				return TextUtils.equals(deepLinkIntent.getUserMd5(),
						Hashes.hashString(credentials.getAccountName()));
			}
		}
		return false;
	}

	private Intent withDeepLinkExtras(Intent intent, AppLinkIntent deepLinkIntent) {
		return IntentUtilsKt.copyOf(intent)
				.putExtra("directory_to_open", deepLinkIntent.getPath())
				.putExtra("file_to_focus", deepLinkIntent.getFile())
				.putExtra("deep_link_intent_processed", true);
	}

	private void openDefaultIfNeeded(Intent intent) {
		if (!router.isNavigated() && getStackContainer().isBackStackEmpty()) {
			routeIntent(intent);
		}
	}

	protected boolean isMainScreen() {
		return getStackContainer().isRoot();
	}

	private boolean isStackEmpty() {
		return getStackContainer().isRoot();
	}

	private void refreshPartition() {
		Partition prompt = showPrompt();
		if (prompt != null) {
			// The current partition re-registers its back stack listener with this activity on
			// every refresh.
			prompt.refreshBackStackListener(this);
		}
		refreshBottomNavigation();
		updateBannerVisibility(false);
	}

	private void openCurrentTrack() {
		MusicPlaylist.Playlist playlist = musicPlaylist.getCurrent();
		if (playlist != null) {
			AudioTrack2 audioFile = playlist.getCurrentFile();
			String openedDir = playlist.getDir();
			// With a playlist directory, the track's name is focused inside it; without one, the
			// directory is null and the full file path is passed as the name.
			onActionSelected(openedDir,
					openedDir != null ? audioFile.getName() : audioFile.getFilePath().getPath(), false);
		}
	}

	private void openPartition(int partitionId, Intent intent) {
		// Id 2 is redirected to 3 before routing, and all other ids pass through unchanged.
		partitionId = mapPartitionId(partitionId);
		router.openPartitionWithIntent(partitionId, intent);
	}

	private int mapPartitionId(int partitionId) {
		switch (partitionId) {
			case 2:
				return 3;
			default:
				return partitionId;
		}
	}

	private void openSavedFile(Intent intent) {
		String dir = intent.getStringExtra("saved_file_dir");
		String name = intent.getStringExtra("saved_file_name");
		// Without a separate name, dir holds the full path, which is split into its parent
		// directory and file name.
		if (name == null) {
			FilePath filePath = FilePath.parse(dir);
			name = filePath.getName();
			dir = Preconditions2.checkNotNull(filePath.getParent()).getPath();
		}
		onActionSelected(dir, name, false);
	}

	private void openStartFragment(Intent intent) {
		int partitionId = intent.getIntExtra("start_fragment", -1);
		// A value of -1, which getIntExtra also returns when the extra is not an int, opens the
		// default partition.
		if (partitionId == -1) {
			openDefaultPartition(intent);
		} else {
			openPartition(partitionId, intent);
		}
	}

	private void openDefaultPartition(Intent intent) {
		int partitionId = getDefaultPartitionId();
		// Partition 1 opens the folder chosen as default in settings when one was saved. Partition 4
		// starts with the offline items unchecked.
		if (partitionId == 1) {
			String openedDir = settingsHolder.getDefaultFilesPartitionDir();
			if (openedDir != null) {
				intent.putExtra("directory_to_open", openedDir);
			}
		} else if (partitionId == 4) {
			intent.putExtra("offline_all_items_checked", false);
		}
		openPartition(partitionId, intent);
	}

	private void markPromoShown() {
		SharedPreferences preferences = this.preferences;
		// The flag is cleared only when shouldShowRoot and isLoggedOut are both false; apply
		// writes it asynchronously.
		if (preferences.getBoolean("should_show_promo", true) && !shouldShowRoot() && !isLoggedOut()) {
			preferences.edit()
					.putBoolean("should_show_promo", false)
					.apply();
		}
	}

	public boolean isLoggedOut() {
		// Reads the current intent, so setIntent in onNewIntent changes the answer.
		return isGalleryIntent(getIntent());
	}

	private boolean isOpenAsGallery(Intent intent) {
		return intent.getBooleanExtra("openAsGallery", false);
	}

	private boolean isOpenAsNotes(Intent intent) {
		return intent.getBooleanExtra("openAsNotes", false);
	}

	private boolean isAlbumsIntent(Intent intent) {
		// Requires the openAsGallery extra, enabled autoupload and no AviaryUtils restriction.
		return !AviaryUtils.isRestricted(this)
				&& isOpenAsGallery(intent)
				&& autouploadPrefs.isEnabled();
	}

	public static boolean isLauncherIntent(Intent intent) {
		return Intent.ACTION_MAIN.equals(intent.getAction());
	}

	private ru.zenvinex.Navigator createNavigator() {
		// This activity is passed for each of the four callback parameters.
		return new PartitionNavigator(partitionRegistry, partitionSelector,
				(PartitionsContainer) getStackContainer(), this, this, this, this);
	}

	private void openPartitionForMenuItem(MenuItem item) {
		Integer partitionId = menuItemPartitions.get(item.getItemId());
		// Reported before the null fallback, so only a mapped id 7 counts as a manual albums open.
		if (Integer.valueOf(7).equals(partitionId)) {
			statsTracker.reportEvent("albums_opened/manually/");
		}
		// Unmapped menu items open the default partition.
		if (partitionId == null) {
			partitionId = getDefaultPartitionId();
		}
		router.openPartition(partitionId);
	}

}
