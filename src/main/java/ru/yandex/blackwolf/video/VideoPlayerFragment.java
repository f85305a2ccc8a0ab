/*
 * Hosts the video player screen: it builds the controls and a VideoView, creates a
 * VideoPlayerPresenter from the launching intent's URI and source type, and acts as that
 * presenter's view through VideoPlayerCallbacks. Lifecycle calls are forwarded in order: injection
 * and the options menu in onCreate, binding, controls and presenter attach in onViewCreated,
 * setView/detachView between onStart and onStop, pause or player release in onPause, and destroy
 * in onDestroyView. The presenter runs a timer that hides the controls; touches, seeking, the
 * resolution popup, the action bar menu and window focus stop or restart it. The options menu
 * depends on the source type and appears only once an item with a file is shown.
 */
package ru.yandex.blackwolf.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.gallery.actions.Releasable;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.CopyAction;
import ru.yandex.blackwolf.ui.DeleteAction;
import ru.yandex.blackwolf.ui.DiskRenameFolderAction;
import ru.yandex.blackwolf.ui.DownloadAndOpenOption;
import ru.yandex.blackwolf.ui.FileSelectionState;
import ru.yandex.blackwolf.ui.MarkOfflineMenuItem;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.MoveFilesMenuItem;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.OptionsPopupMenu;
import ru.yandex.blackwolf.ui.SaveItemsAction;
import ru.yandex.blackwolf.ui.SaveToDeviceOption;
import ru.yandex.blackwolf.ui.ShareContentAction;
import ru.yandex.blackwolf.ui.ShareLinkAction;
import ru.yandex.blackwolf.ui.UnmarkOfflineAction;
import ru.yandex.blackwolf.ui.UnshareAction;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.DurationFormatter;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.video.player.VideoViewPlayer;
import ru.yandex.blackwolf.video.source.SourceFactory;
import ru.yandex.blackwolf.video.source.VideoItem;
import ru.yandex.blackwolf.view.ViewClickGuard;
import ru.yandex.blackwolf.view.bar.ActivityBars;
import ru.yandex.blackwolf.view.bar.BottomBar;
import ru.yandex.blackwolf.view.bar.Concealable;

public class VideoPlayerFragment extends androidx.fragment.app.Fragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerCallbacks {

    /** Fields */

    @BindView(R.id.videoPlayerControlsContainer)
    BottomBar bottomBar;
    @BindView(R.id.currentTime)
    TextView currentTimeView;

    /**
     * Activity bars plus the bottom control bar, revealed and concealed together in
     * setPauseButtonVisible; created in setupControls.
     */
    private Concealable.ConcealableContainer concealableContainer;

    @Inject
    VideoPresenterFactory presenterFactory;
    /**
     * Created anew in initPresenter each time the view is created and destroyed in onDestroyView;
     * the callbacks below assume it is set, so they must not run before onViewCreated.
     */
    private VideoPlayerPresenter presenter;
    @Inject
    StatsReporterFactory modelFactory;
    @Inject
    SourceFactory dataSource;
    @BindView(R.id.pauseButton)
    ImageView playButton;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.resolutionsButton)
    View resolutionButton;
    @BindView(R.id.totalTime)
    TextView totalTimeView;
    @BindView(R.id.videoProgress)
    SeekBar videoProgressBar;
    /**
     * Created in onCreateView and nulled in onDestroyView, because the retained fragment outlives
     * its views.
     */
    private VideoView videoView;

    /**
     * The host activity's action bar, used for the title and menu visibility events, so the host
     * must provide one.
     */
    private androidx.appcompat.app.ActionBar visibilityController;
    /**
     * Null until showStream has run; onResolutionsClick and onFocusChanged check for that.
     */
    private OptionsPopupMenu resolutionPopup;
    private FileSelectionState<FileItem> fileList;
    /**
     * Chosen once in openUrl from the source type and used by every options menu callback.
     */
    private MenuOptions menu;
    /**
     * Static description of the getString call reported in getErrorMessage; set once by the static
     * initializer.
     */
    private static JoinPoint.StaticPart joinPoint;

    /** Private */

    static {
        // Runs at class load, before any getErrorMessage call can pass joinPoint to
        // Factory.makeJP.
        openFeedback();
    }

    /**
     * Pads only the bottom bar and returns the insets unchanged so other listeners still see them.
     */
    private WindowInsets applyWindowInsets(View view, WindowInsets insets) {
        Views.applyWindowInsetsPadding(bottomBar, insets);
        return insets;
    }

    /**
     * Returns the same action so it can be tagged inline inside addItem.
     */
    private <T extends OptionsMenuController.PageAction> T markStartedFromPlayer(T action) {
        action.setAnalytics(EventTypeForAnalytics.STARTED_FROM_VIDEO_PLAYER);
        return action;
    }

    /**
     * The config comes from the intent (source type and data URI) plus a fresh event sink and
     * autoplay; savedInstanceState lets the presenter restore its state after recreation, and the
     * player wraps the VideoView added in onCreateView.
     */
    private void initPresenter(Bundle savedInstanceState) {
        VideoEventSink viewModel = modelFactory.create();
        VideoPresenterConfig request = VideoRequestBuilder
                .builder()
                .type(showAlbumsOnboarding())
                .source(dismiss2())
                .nativeApi(viewModel)
                .autoplay(true)
                .fetchMetaStrategyFactory(dataSource)
                .build();
        presenter = presenterFactory.create(request);
        presenter.attach(savedInstanceState, new VideoViewPlayer(videoView));
    }

    private void setupControls(View view) {
        playButton.requestFocus();
        videoProgressBar.setOnSeekBarChangeListener(this);
        // The seek bar works on a 0 to 1000 scale, so values given to setProgress and
        // setSecondaryProgress and the progress sent to onSeekBarChanged use it; 250 is a quarter
        // of the bar.
        videoProgressBar.setMax(1000);
        // Relies on getView(), which is already set when onViewCreated calls this.
        openGift();
        concealableContainer = ActivityBars.create((androidx.appcompat.app.AppCompatActivity) getActivity());
        concealableContainer.add(bottomBar);
        visibilityController = ActionBarUtils.getActionBar(this);
        // Opening the action bar menu stops the hide timer and closing it restarts it.
        visibilityController.addOnMenuVisibilityListener(VideoPlayerFragment.this::onUiVisibilityChanged);
        // The root view consumes every touch; see onVideoTouch.
        view.setOnTouchListener(VideoPlayerFragment.this::onViewTouch);
        view.setOnSystemUiVisibilityChangeListener(VideoPlayerFragment.this::onSystemUiChanged);
    }

    private void addVideoView(ViewGroup container) {
        videoView = new VideoView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, 17);
        // Index 0 places the video beneath the layout's own children, so the controls draw over
        // it.
        container.addView(videoView, 0, params);
    }

    private void onPopupDismiss(PopupMenu menu) {
        // The popup is closed, so the hide timer stopped in onResolutionsClick starts again.
        presenter.startControlsTimer();
    }

    private void openUrl(String videoSourceType) {
        // Created before the menu controllers below, which receive it, and before onCreate sets
        // its directory info.
        fileList = new FileSelectionState<>();
        // Example: "files" gets the full viewer menu, "public_block" only a share-link action, and
        // "public_link" or any unknown value an empty MenuOptions.
        switch (videoSourceType) {
            case "files":
                menu = closeActivity();
                break;
            case "public_block":
                menu = openSearchNotes();
                break;
            case "public_link":
            default:
                menu = openCleanup();
                break;
        }
    }

    private void addResolutionItem(MenuOptions menuOptions, StreamInfo streamInfo, VideoResolution
            currentResolution, int id, VideoResolution forResolution) {
        // Only resolutions the stream reports are added, so the popup lists nothing it cannot
        // play; a null streamInfo fails here.
        if (Preconditions2.checkNotNull(streamInfo).hasResolution(forResolution)) {
            menuOptions.addItem(new VideoResolutionItem(this, id, forResolution, currentResolution));
        }
    }

    private boolean onVideoTouch(MotionEvent event) {
        // Only the end of a gesture counts, so one tap reports one interaction; returning true
        // keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            presenter.onUserInteraction();
        }
        return true;
    }

    private boolean onViewTouch(View view, MotionEvent event) {
        return onVideoTouch(event);
    }

    private String getErrorMessage(VideoPlayerError error) {
        int messageRes;
        // Example: code 3 gives the all-transcoders-busy message, while 1 or any other unlisted
        // code falls to the unknown-error message.
        switch (error.getCode()) {
            case 2:
                messageRes = R.string.video_streaming_unsupported_format;
                break;
            case 3:
                messageRes = R.string.video_streaming_all_transcoders_busy;
                break;
            default:
                messageRes = R.string.video_streaming_unknown_error;
                break;
        }
        FragmentActivity activity = Preconditions2.checkNotNull(getActivity());
        // A join point is built for this call from the static part and reported with the resolved
        // string to GetStringResourceAspect.
        JoinPoint getStringCall = Factory.makeJP(joinPoint, this, activity, Conversions.intObject(messageRes));
        String message = activity.getString(messageRes);
        GetStringResourceAspect.getInstance().reportGetString(getStringCall, messageRes, message);
        return message;
    }

    private Uri dismiss2() {
        return getActivity().getIntent().getData();
    }

    private String showAlbumsOnboarding() {
        return getActivity().getIntent().getStringExtra("source_type");
    }

    private void onSystemUiChanged(int visibility) {
        // 0 means no system UI hide flags are set, so when the system bars come back the controls
        // are shown too.
        if (visibility == 0) {
            presenter.showControls();
        }
    }

    private void onUiVisibilityChanged(boolean isVisible) {
        // Keeps the controls from hiding while the action bar menu is open.
        if (isVisible) {
            presenter.stopControlsTimer();
        } else {
            presenter.startControlsTimer();
        }
    }

    private MenuOptions closeActivity() {
        // Sets the field as well as returning it; openUrl stores the same object again.
        menu = new OptionsMenuController(this, R.menu.viewer, fileList);
        menu.addItem(markStartedFromPlayer(new ShareLinkAction(true)));
        menu.addItem(markStartedFromPlayer(new ShareContentAction(true)));
        menu.addItem(markStartedFromPlayer(new UnshareAction()));
        // Delete gets show as its completion callback, so the player closes after a deletion.
        menu.addItem(markStartedFromPlayer(new DeleteAction(this::show)));
        menu.addItem(markStartedFromPlayer(new MarkOfflineMenuItem()));
        menu.addItem(markStartedFromPlayer(new UnmarkOfflineAction()));
        menu.addItem(markStartedFromPlayer(new SaveItemsAction()));
        menu.addItem(markStartedFromPlayer(new SaveToDeviceOption()));
        menu.addItem(markStartedFromPlayer(new DownloadAndOpenOption()));
        menu.addItem(markStartedFromPlayer(new DiskRenameFolderAction()));
        menu.addItem(markStartedFromPlayer(new MoveFilesMenuItem()));
        menu.addItem(markStartedFromPlayer(new CopyAction()));
        return menu;
    }

    private void show() {
        // VideoPlayerActivity implements Releasable, so there release returns a result asking for
        // a delete snackbar before finishing; other hosts just finish.
        Activity activity = getActivity();
        if (activity instanceof Releasable) {
            ((Releasable) activity).release();
        } else {
            activity.finish();
        }
    }

    private MenuOptions openSearchNotes() {
        menu = new OptionsMenuController(this, R.menu.public_file_viewer, fileList);
        menu.addItem(markStartedFromPlayer(new ShareLinkAction(true, true)));
        return menu;
    }

    private MenuOptions openCleanup() {
        // Passes 0 in place of a menu resource, used for public links and unknown source types.
        return new MenuOptions(this, 0);
    }

    private void openGift() {
        View contentView = getView();
        if (contentView != null) {
            contentView.setOnApplyWindowInsetsListener(VideoPlayerFragment.this::applyWindowInsets);
        }
    }

    private static void openFeedback() {
        // Describes the FragmentActivity.getString(int) call once so getErrorMessage can build
        // per-call join points from it.
        Factory factory = new Factory("VideoPlayerFragment.java", VideoPlayerFragment.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString",
                "androidx.fragment.app.FragmentActivity", "int", "resId", "", "java.lang.String"), 482);
    }

    /** Overridden */

    @Override
    public void showLoadFailed() {
        // A load failure closes the whole activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void setPreviewFrame(Bitmap previewImage) {
    }

    public void selectResolution(VideoResolution resolution) {
        presenter.onResolutionSelected(resolution);
    }

    @Override
    public void showItem(VideoItem item) {
        visibilityController.setTitle(item.getName());
        FileItem fileItem = item.getFileItem();
        // Items without a file leave the options menu off; with a file, it joins the selection
        // state the menu actions use and the menu is rebuilt.
        if (fileItem != null) {
            fileList.addItem(fileItem);
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showError(VideoPlayerError error) {
        String message = getErrorMessage(error);
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        // Skipped when detached, after state is saved (a commit then would throw), or when the
        // dialog is already shown, so repeated errors produce one dialog.
        if (fm != null && !fm.isStateSaved() && fm.findFragmentByTag("ErrorMessageDialogFragment") == null) {
            // Both buttons and cancel come back to this fragment: play retries through onClick,
            // while cancel and the back key close the activity.
            new AlertDialogFragment.Builder(fm, "ErrorMessageDialogFragment")
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, this)
                    .setPositiveButton(R.string.play, this)
                    .setOnCancelListener(this)
                    .show();
        }
    }

    @Override
    public void showStream(StreamInfo streamInfo, VideoResolution currentResolution) {
        // A new popup replaces the previous one on each call; items go adaptive first, then from
        // 1080p down to 240p.
        MenuOptions menuOptions = new MenuOptions(this, R.menu.video_resolutions_menu);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_adaptive, VideoResolution.ADAPTIVE);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_1080p, VideoResolution.p1080);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_720p, VideoResolution.p720);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_480p, VideoResolution.p480);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_360p, VideoResolution.p360);
        addResolutionItem(menuOptions, streamInfo, currentResolution, R.id.video_240p, VideoResolution.p240);
        resolutionPopup = new OptionsPopupMenu(menuOptions, resolutionButton, R.style.NarrowPopup);
        resolutionPopup.setOnDismissListener(VideoPlayerFragment.this::onPopupDismiss);
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        // 0 shows the spinner and 8 removes it from the layout.
        progressBar.setVisibility(isVisible ? 0 : 8);
    }

    @Override
    public void showFirstFrame() {
    }

    @Override
    public void setDuration(int seconds) {
        totalTimeView.setText(DurationFormatter.formatDuration(seconds));
    }

    @Override
    public void setPlayButtonVisible(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon while paused.
        int resId = isPlaying ? R.drawable.btn_player_pause_selector : R.drawable.btn_player_play_selector;
        playButton.setImageResource(resId);
    }

    @Override
    public void setProgress(int progress) {
        videoProgressBar.setProgress(progress);
    }

    @Override
    public void setPauseButtonVisible(boolean visible) {
        // Ignored while not resumed, so timer callbacks arriving after onPause leave the bars as
        // they are.
        if (!isResumed()) {
            return;
        }
        if (visible) {
            concealableContainer.reveal();
        } else {
            concealableContainer.conceal();
        }
    }

    @Override
    public void setSecondaryProgress(int progress) {
        videoProgressBar.setSecondaryProgress(progress);
    }

    public void onFocusChanged(boolean focused) {
        // Called from the activity's onWindowFocusChanged: losing focus stops the hide timer
        // unless the resolution popup is open, which already stopped it; gaining focus changes
        // nothing here.
        if (resolutionPopup == null || !resolutionPopup.isShowing()) {
            if (!focused) {
                presenter.stopControlsTimer();
            }
        }
    }

    @Override
    public void setPosition(int seconds) {
        currentTimeView.setText(DurationFormatter.formatDuration(seconds));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getActivity().finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("VideoPlayerFragment", "DialogInterface onClick(" + which + ")");
        }
        // Positive retries loading, negative closes the activity, and any other button is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.load();
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                getActivity().finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills presenterFactory, modelFactory and dataSource, which onViewCreated needs later.
        VideoPlayerInjectorHolder.instance.getFromFragment(this).injectFragment(this);
        // Retained across configuration changes, so this runs once while views and presenter are
        // rebuilt each time.
        setRetainInstance(true);
        Intent intent = getActivity().getIntent();
        // The source type must be in the intent; openUrl also creates fileList, which the next
        // lines use.
        openUrl(Preconditions2.checkNotNull(showAlbumsOnboarding()));
        DirInfo dirInfo = intent.getParcelableExtra("dir_info");
        fileList.setDirInfo(getContext(), dirInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Delegates to the menu chosen in openUrl.
        this.menu.onCreateMenu(inflater, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.f_video_viewer, container, false);
        addVideoView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The presenter goes with the view; a new one is attached in the next onViewCreated.
        presenter.destroy();
        videoView = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menu.onItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When finishing, the presenter is not paused; the media player behind videoView is
        // released asynchronously instead.
        if (!getActivity().isFinishing()) {
            presenter.onPause();
        } else {
            VideoViewHack.releaseMediaPlayerAsync(videoView);
        }
    }

    @OnClick(2131428201)
    public void onPauseClick() {
        presenter.onPlayPauseClicked();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.menu.prepareMenu(menu);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes made through setProgress so only user drags seek.
        if (fromUser) {
            presenter.onSeekBarChanged(progress);
        }
    }

    @OnClick(2131428268)
    void onResolutionsClick() {
        // Clicks do nothing before the first showStream or when ViewClickGuard rejects them; the
        // hide timer stops while the popup is open.
        if (ViewClickGuard.isClickAllowed(resolutionButton) && resolutionPopup != null) {
            resolutionPopup.show();
            presenter.stopControlsTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // What is saved here reaches initPresenter as savedInstanceState when the view is
        // recreated.
        presenter.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter callbacks reach this fragment only between onStart and onStop.
        presenter.setView(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Controls stay visible while the user drags; onStopTrackingTouch restarts the timer.
        presenter.stopControlsTimer();
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter.startControlsTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede setupControls, which uses bottomBar, playButton and the seek bar;
        // initPresenter then needs the videoView from onCreateView.
        butterknife.ButterKnife.bind(this, view);
        setupControls(view);
        initPresenter(savedInstanceState);
    }
}
