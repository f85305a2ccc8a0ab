/*
 * Shows the files of one folder as swipeable pager pages, fed by the items loader (id 1), whose
 * lists pass through updateItems into a ViewerAdapter, while the title tracks "page of count".
 * Each newly selected page refreshes the menu for that file, reports analytics, re-checks loader 2
 * (which can start a cache-dropping action once) and keeps the find-position request pointing at
 * the shown file. The @State fields survive recreation through the companion state saver. onCreate
 * injects dependencies, onViewCreated builds the pager, and onActivityCreated, which needs
 * selectionState from createOptionsMenu, reads the intent extras and starts the items loader.
 */
package ru.yandex.blackwolf.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.android.state.State;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.commonactions.DropCacheAction;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.gallery.actions.Releasable;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.FileSelectionState;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.OptionsMenuFragment;
import ru.yandex.blackwolf.ui.CopyAction;
import ru.yandex.blackwolf.ui.DeleteAction;
import ru.yandex.blackwolf.ui.DiskRenameFolderAction;
import ru.yandex.blackwolf.ui.DownloadAndOpenOption;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MoveFilesMenuItem;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.SaveToDeviceOption;
import ru.yandex.blackwolf.ui.ShareContentAction;
import ru.yandex.blackwolf.ui.ShareLinkAction;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.ui.UnshareAction;
import ru.yandex.blackwolf.ui.SingleEditItemAction;
import ru.yandex.blackwolf.ui.snackbar.DeleteSnackbar;
import ru.yandex.blackwolf.ui.snackbar.SnackbarFragment;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.view.bar.ActivityBars;
import ru.yandex.blackwolf.view.bar.Concealable;
import ru.yandex.blackwolf.viewer.ui.MediaViewerPager;
import ru.yandex.util.FilePath;

public abstract class LegacyViewerFragment<I extends FileItem> extends OptionsMenuFragment
    implements LoaderCallbacks<List<I>> {

  /**
   * File name (last path segment) the viewer is following; null until the first non-empty list
   * sets it from the loader's current key.
   */
  @State String currentItemName;
  @State boolean deleteSnackbarShown;
  @State boolean dropCacheActionStarted;
  /**
   * Stays true until the first non-empty list arrives; while it is set, page changes do not
   * request an index from the loader or touch the delete snackbar.
   */
  @State boolean firstDataLoading = true;
  @State boolean fullScreenModeActivated;
  /**
   * -1 means no page handled yet, so the first onPageSelected always counts as a change.
   */
  @State int lastPosition = -1;

  @Inject AnalyticsAgent analytics;
  @Inject EventSink eventBus;
  @Inject EventRegistrar contentSource;

  @Inject Provider<AuthStatusLoader> loaderProvider;
  @Inject SharePublicLinkActionFactory dropCacheActionFactory;

  /**
   * Created in createOptionsMenu; holds the single current item that the menu actions work on.
   */
  protected FileSelectionState<I> selectionState;
  /**
   * trackAction looks up event names here by index: 0 from trackCurrentItem, 1 from
   * showDeleteSnackbar, 2 from the edit menu item.
   */
  private final String[] actionNames = ArrayUtils2.toStrings(new String[]{});
  private MediaViewerPager pager;
  private ViewerAdapter<I> pagerAdapter;
  private View progressView;
  private Concealable.ConcealableContainer barsContainer;
  private DirInfo dirInfo;
  private Handler handler;

  /**
   * Dynamically updated request to find current position in the list
   */
  protected ContentRequest findPositionRequest;

  /**
   * Callbacks for loader id 2, whose Boolean result decides whether the cache-dropping action
   * starts.
   */
  private final LoaderCallbacks<Boolean> dropCacheLoaderCallbacks = new LegacyViewerFragment.DropCacheLoaderCallbacks();
  /**
   * Set once by initPointcuts in the static initializer and used by every formatPageIndicator
   * call.
   */
  private static JoinPoint.StaticPart joinPointStaticPart;

  protected abstract void injectDependencies();

  static {
    LegacyViewerFragment.initPointcuts();
  }

  /**
   * Formats index and count with viewer_page_indicator_format and reports the lookup, with its
   * arguments and result, to GetStringResourceAspect; updateTitle passes an index that is already
   * 1-based.
   */
  private String formatPageIndicator(int index, int count) {
    FragmentActivity activity = getActivity();
    Object[] args = {index, count};
    JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, activity,
        Conversions.intObject(R.string.viewer_page_indicator_format), args);
    String str = activity.getString(R.string.viewer_page_indicator_format, args);
    GetStringResourceAspect.getInstance().reportGetString(joinPoint,
        R.string.viewer_page_indicator_format, str);
    return str;
  }

  private <T extends OptionsMenuController.PageAction> T configureAction(T action) {
    action.setAnalytics(getAnalyticsType());
    return action;
  }

  protected EventTypeForAnalytics getAnalyticsType() {
    return null;
  }

  /**
   * Looks up the fragment with id R.id.viewer in the fragment manager of target's parent; returns
   * null when target has no parent fragment.
   */
  public static LegacyViewerFragment findViewer(Fragment target) {
    Fragment viewer = target.getParentFragment();
    return viewer != null ? (LegacyViewerFragment) viewer.getFragmentManager().findFragmentById(R.id.viewer) : null;
  }

  private void onPageClick(View view) {
    toggleFullScreen();
  }

  private void updateItems(List<I> items, int totalCount, int index, String itemName) {
    // Loader results can arrive after onDestroyView, when pager is null, so nothing is touched
    // without a view.
    if (getView() == null) {
      return;
    }

    // The first delivery attaches pagerAdapter to the pager; later ones update the attached
    // adapter in place, always setting the extra count before the items.
    ViewerAdapter adapter = (ViewerAdapter) pager.getAdapter();
    if (adapter == null) {
      adapter = pagerAdapter;
      adapter.setExtraCount(totalCount);
      adapter.setItems(items);
      pager.setAdapter(adapter);
    } else {
      adapter.setExtraCount(totalCount);
      adapter.setItems(items);
    }

    // A null list (loader reset) skips position handling and only shows the progress view below.
    if (items != null) {
      if (items.size() > 0) {
        int position;
        // If no name is tracked yet or it matches the loader's key, the loader index is used,
        // clamped to the last item (5 items, index 7 gives 4); otherwise the previous page is
        // kept.
        if (currentItemName == null || currentItemName.equals(itemName)) {
          position = Math.min(items.size() - 1, index);
        } else {
          position = lastPosition;
        }

        // Jumps without animation, and only when the page differs, so no extra page change is
        // fired.
        if (pager.getCurrentItem() != position) {
          if (DebugFlags.DEBUG) {
            AppLog.debug("ViewerFragment", "updateItem: update position: " + position);
          }
          pager.setCurrentItem(position, false);
        }
        if (firstDataLoading) {
          onFirstDataLoading(position);
          firstDataLoading = false;
          if (position == 0) {// no page change is reported for the first page
            onPageSelected(0);
          }
          currentItemName = itemName;
          if (DebugFlags.DEBUG) {
            AppLog.debug("ViewerFragment", "firstDataLoading: " + currentItemName);
          }
        } else {
          updateTitle();
          updateMenuForItem(getCurrentItem());
        }
      } else {
        // An empty list after a delete releases an activity that implements Releasable (any other
        // activity is left alone); an empty list without a delete finishes the activity.
        Activity activity = getActivity();
        if (deleteSnackbarShown) {
          if (activity instanceof Releasable) {
            ((Releasable) activity).release();
          }
        } else {
          activity.finish();
        }
      }
    }

    // The progress overlay shows only while no list has been delivered.
    Views.setVisibleOrGone(progressView, items == null);
    getActivity().supportInvalidateOptionsMenu();
  }

  private void handleMenuAction(int id) {
    if (id == R.id.edit_action) {
      trackAction(2);
    }
  }

  /**
   * A visibility of SYSTEM_UI_FLAG_VISIBLE (0) means the system bars came back, so the full-screen
   * flag is cleared to match.
   */
  private void onSystemUiVisibilityChanged(int visibility) {
    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
      exitFullScreen();
    }
  }

  /**
   * The default loader is an ItemListLoader; subclasses may override this to supply another
   * ViewerLoader.
   */
  protected ViewerLoader<I> createLoader(
      ContentRequest request,
      ContentRequest find,
      String basePath
  ) {
    return new ItemListLoader<>(getActivity(), contentSource, request, find, basePath);
  }

  /**
   * The loader's position field becomes the adapter's extra count, and its current index and key
   * choose the page.
   */
  public void deliverItems(
      Loader<List<I>> loader,
      List<I> items
  ) {
    ViewerLoader<I> itemsLoader = (ViewerLoader<I>) loader;
    updateItems(items, itemsLoader.position, itemsLoader.getCurrentIndex(), itemsLoader.currentKey);
  }

  private I getCurrentItem() {
    I item;
    int position = pager.getCurrentItem();
    // The pager reports NO_ID (-1) when it has no page; the current item is then null.
    if (position != View.NO_ID) {
      item = pagerAdapter.getItemAt(position);
    } else {
      item = null;
    }
    return item;
  }

  /**
   * Only image items are counted, but Events.Reset is posted for every page change.
   */
  private void trackCurrentItem() {
    I item = getCurrentItem();
    if (item != null && MediaTypes.isImage(item.getMimeType())) {
      trackAction(0);
    }
    eventBus.post(new Events.Reset());
  }

  /**
   * The find request is updated first, so a reload after a delete still locates the shown file.
   * The DeleteSnackbar is dismissed unless lastPosition equals the adapter count.
   */
  private void showDeleteSnackbar() {
    updateFindPositionRequest();
    trackAction(1);
    if (lastPosition != pagerAdapter.getCount()) {
      SnackbarFragment.dismissIfShowing(getFragmentManager(), DeleteSnackbar.class);
    }
  }

  /**
   * When the shown file's name differs from currentItemName, every matching selection argument is
   * replaced and the arguments are written back. For example, ["a.jpg"] with a move from a.jpg to
   * b.jpg becomes ["b.jpg"]. Nothing changes if either name is null.
   */
  private void updateFindPositionRequest() {
    I item = getCurrentItem();
    String newItemName = item == null ? null : FilePath.of(item.getPath()).getName();
    if (newItemName != null && currentItemName != null && !newItemName.equals(currentItemName)) {
      if (DebugFlags.DEBUG) {
        AppLog.debug("ViewerFragment", "updateFindPositionRequest: " + currentItemName + " -> " + newItemName);
      }
      String[] paths = findPositionRequest.getSelectionArgs();
      if (paths != null) {
        for (int i = 0; i < paths.length; ++i) {
          if (currentItemName.equals(paths[i])) {
            paths[i] = newItemName;
          }
        }
        findPositionRequest.setSelectionArgs(paths);
      }
      currentItemName = newItemName;
    }
  }

  /**
   * Passed to DeleteAction as its callback; the flag makes a later empty list release the activity
   * instead of finishing it.
   */
  private void markDeleteSnackbarShown() {
    deleteSnackbarShown = true;
  }

  /**
   * The menu is hidden while there is no current item, and the selection is cleared with it.
   */
  protected void updateMenuForItem(I item) {
    setMenuVisibility(item != null);
    if (item != null) {
      selectionState.setSingleItem(item);
    } else {
      selectionState.clearItems();
    }
  }

  @Override protected MenuOptions createOptionsMenu() {
    AppCompatActivity activity = (AppCompatActivity) this.getActivity();
    // selectionState must exist before the controller and before onActivityCreated calls
    // setDirInfo on it.
    selectionState = new FileSelectionState<>();
    MenuOptions actions = new OptionsMenuController(
            this, R.menu.viewer, selectionState);

    boolean isInOfflineSection = activity.getIntent()
            .getBooleanExtra("in_offline_section", false);

    actions.addItem(configureAction(new SingleEditItemAction()));
    actions.addItem(configureAction(new ShareContentAction(true)));
    // Share-link and mark-offline are further gated by isAllowed(); the offline item also keeps
    // its own check.
    actions.addItem(configureAction(new ShareLinkAction(true) {
      @Override protected boolean canRun() {
        return isAllowed();
      }
    }));
    actions.addItem(configureAction(new UnshareAction()));
    actions.addItem(configureAction(new DeleteAction(this::markDeleteSnackbarShown)));
    actions.addItem(configureAction(new SaveItemsAction()));
    actions.addItem(configureAction(new SaveToDeviceOption()));
    actions.addItem(configureAction(new DownloadAndOpenOption()));
    actions.addItem(configureAction(new MarkOfflineMenuItem() {
      @Override protected boolean canRun() {
        return isAllowed() && super.canRun();
      }
    }));
    actions.addItem(configureAction(new UnmarkOfflineAction()));
    actions.addItem(configureAction(new DiskRenameFolderAction()));
    actions.addItem(configureAction(new MoveFilesMenuItem()));
    actions.addItem(configureAction(new CopyAction()));

    return actions;
  }

  int getInitialPosition() {
    return 0;
  }

  /**
   * Shows the page number as 1-based: page 0 of 10 is formatted with 1 and 10.
   */
  protected void updateTitle() {
    ViewPager pager = this.getPager();
    PagerAdapter adapter = pager.getAdapter();
    int index = pager.getCurrentItem();
    getActivity().setTitle(formatPageIndicator(index + 1, adapter.getCount()));
  }

  protected void onPageSelected(int position) {
    updateTitle();
    // The work below runs only when the page really changes; the menu and options refresh on every
    // call.
    if (this.lastPosition != position) {
      // Expects loader 2, which onResume initializes, to exist already.
      getLoaderManager().getLoader(2).forceLoad();
      if (!firstDataLoading) {
        getLoader().requestIndex(position);
        showDeleteSnackbar();
      }
      trackCurrentItem();
      this.lastPosition = position;
    }
    updateMenuForItem(getCurrentItem());
    getActivity().supportInvalidateOptionsMenu();
  }

  protected void onFirstDataLoading(int position) {
    /* To be redefined */
  }

  protected void trackAction(int index) {
    analytics.reportEvent(this.actionNames[index]);
  }

  protected ViewerPageFactory createPageFactory() {
    return new ViewerPageFactory<>();
  }

  /**
   * Returns the items loader (id 1), cast unchecked to whatever ViewerLoader type the caller
   * expects.
   */
  protected <L extends ViewerLoader<I>>
  L getLoader() {
    return (L) getLoaderManager().<List<I>>getLoader(1);
  }

  //-------------------------------------------------------------------------------------------
  // FULLSCREEN VIEWING

  public void toggleFullScreen() {
    if (fullScreenModeActivated) {
      exitFullScreen();
    } else {
      enterFullScreen();
    }
  }

  public void exitFullScreen() {
    barsContainer.conceal();
    fullScreenModeActivated = false;
  }

  public void enterFullScreen() {
    barsContainer.reveal();
    fullScreenModeActivated = true;
  }

  //-------------------------------------------------------------------------------------------
  // INITIALIZATION

  @Override public void onActivityCreated(Bundle state) {
    super.onActivityCreated(state);
    FragmentActivity activity = this.getActivity();
    Bundle extras = activity.getIntent().getExtras();
    // The intent must carry dirInfo and find_file_position_request extras, both checked non-null.
    dirInfo = Preconditions2.checkNotNull(extras.getParcelable("dirInfo"));
    selectionState.setDirInfo(activity, dirInfo);

    findPositionRequest = Preconditions2.checkNotNull(extras.getParcelable("find_file_position_request"));
    // findPositionRequest must be set before this line, because onCreateLoader hands it to the new
    // loader. The extras become the loader arguments that carry common_request.
    getLoaderManager().initLoader(1, extras, this);
  }

  @Override public void onCreate(Bundle state) {
    super.onCreate(state);
    FragmentActivity activity = this.getActivity();
    // Dependencies are injected first, since onResume, the loaders and analytics all use the
    // injected fields.
    injectDependencies();
    setMenuVisibility(false);
    // The handler holds the activity only weakly, through DropCacheHandler.
    handler = new DropCacheHandler(activity);
  }

  @Override public Loader<List<I>> onCreateLoader(int id, Bundle arguments) {
    ContentRequest request = Preconditions2.checkNotNull(arguments.getParcelable("common_request"));
    String
        basePath = dirInfo == null ? null : dirInfo.getPath();
    if (basePath == null) {
      basePath = arguments.getString("parent_path");
    }
    return this.createLoader(request, findPositionRequest, basePath);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    View view = inflater.inflate(R.layout.f_viewer_legacy, container, false);
    // Wraps the viewer layout in a FrameLayout so the progress view can float centered above it.
    FrameLayout frameLayout = new FrameLayout(inflater.getContext());
    frameLayout.addView(view);
    this.progressView = inflater.inflate(R.layout.p_image_viewer_progress, container, false);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    frameLayout.addView(progressView, layoutParams);
    return frameLayout;
  }

  @Override public void onDestroyView() {
    progressView = null;
    pager.setOnPageChangeListener(null);
    // pager is nulled after super, which updateItems relies on through its getView() check.
    super.onDestroyView();
    pager = null;
  }

  @Override public void onLoadFinished(Loader<List<I>> loader, List<I> data) {
    this.deliverItems(loader, data);
  }

  @Override public void onLoaderReset(Loader<List<I>> loader) {
    // Shows progress again and resets the adapter to no items.
    updateItems(null, 0, -1, null);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    handleMenuAction(item.getItemId());
    return super.onOptionsItemSelected(item);
  }

  @Override public void onResume() {
    super.onResume();
    // initLoader reuses an existing loader 2, so resuming does not recreate it.
    getLoaderManager().initLoader(2, null, dropCacheLoaderCallbacks);
  }

  @Override public void onStart() {
    super.onStart();
    if (fullScreenModeActivated) {
      barsContainer.reveal();
    }
  }

  @Override public void onViewCreated(View inflated, Bundle state) {
    super.onViewCreated(inflated, state);
    AppCompatActivity activity = (AppCompatActivity) this.requireActivity();
    pager = (MediaViewerPager) inflated.findViewById(R.id.pager);
    // Keeps one neighbouring page on each side alive.
    pager.setOffscreenPageLimit(1);
    pagerAdapter = new ViewerAdapter<>(
        Preconditions2.checkNotNull(this.getChildFragmentManager()),
        this.createPageFactory()
    );
    // Dismissing from the pager finishes the activity.
    pager.enableDismiss(activity::finish, pagerAdapter);
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        onPageSelected(position);
      }
    });
    barsContainer = ActivityBars.create(activity);
    pager.setOnClickListener(view -> onPageClick(view));
    pager.setPageTransformer(false, new PeekPageTransformer(activity));
    inflated.setOnSystemUiVisibilityChangeListener(
        visibility -> onSystemUiVisibilityChanged(visibility));
    // When the flag is not set, exitFullScreen applies the non-full-screen bar state to the new
    // view.
    if (!fullScreenModeActivated) {
      exitFullScreen();
    }
  }

  public ViewPager getPager() {
    return pager;
  }

  private final class DropCacheLoaderCallbacks implements LoaderCallbacks<Boolean> {
    @Override public Loader<Boolean> onCreateLoader(int id, Bundle args) {
      return loaderProvider.get();
    }

    @Override public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
      // Runs the action only once per saved fragment state, when the loader reports true;
      // dropCacheActionStarted is saved with the other state, so it survives recreation.
      if (data && !dropCacheActionStarted) {
        dropCacheActionStarted = true;
        handler.sendEmptyMessage(1);
      }
    }

    @Override public void onLoaderReset(Loader<Boolean> loader) {

    }
  }

  /**
   * The weak reference lets a pending message not keep the activity alive; message 1 starts
   * DropCacheAction only if the activity still exists.
   */
  private static final class DropCacheHandler extends Handler {
    private final WeakReference<FragmentActivity> activityRef;

    public DropCacheHandler(FragmentActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {

        case 1:
          FragmentActivity
              activity = activityRef.get();
          if (activity != null) {
            new DropCacheAction(activity)
                .start();
          }
          break;
      }
    }
  }

  /**
   * Builds the static join point that describes the FragmentActivity.getString(int, Object...)
   * call, for use by formatPageIndicator.
   */
  private static void initPointcuts() {
    Factory factory = new Factory("LegacyViewerFragment.java", LegacyViewerFragment.class);
    joinPointStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "androidx.fragment.app.FragmentActivity", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 255);
  }
}
