/*
 * A pager page for a video: it shows a preview bitmap built from the item by BitmapRequestFactory2
 * and a play button that opens the file through an OpenFileAction tagged with a streaming
 * analytics event. Its components come from ViewerComponentHolder as a VideoActionFactory, and the
 * click handler casts components back to that type to reach the injected OpenFileActionCreator.
 * preview is bound by VideoViewerPage_ViewBinding and cleared in onDestroyView.
 */
package ru.yandex.blackwolf.viewer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.commonactions.OpenFileAction;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.ui.viewer.ViewerComponentHolder;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.view.ViewClickGuard;

public class VideoViewerPage<I extends FileItem> extends ViewerPage<I> {

  @BindView(R.id.preview) ImageView preview;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.p_video_viewer, container, false);
  }

  @Override protected BitmapRequest createRequest(I item) {
    return BitmapRequestFactory2.create(item);
  }

  /**
   * The context argument is unused; the factory is looked up from ViewerComponentHolder for this
   * fragment.
   */
  protected VideoActionFactory createActionFactory(Context context) {
    return ViewerComponentHolder.INSTANCE.getFromFragment(this).getVideoActionFactory();
  }

  @Override protected ViewerComponents createComponents(Context context) {
    return createActionFactory(context);
  }

  @Override protected ImageView getImageView() {
    return preview;
  }

  @Override protected void releaseImage() {
    // Requires preview to still be bound when the image is released.
    Preconditions2.checkNotNull(preview).setImageDrawable(null);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    preview = null;
  }

  @OnClick(R.id.open)
  public void onPlayButtonClick() {
    // Clicks that ViewClickGuard rejects for the preview view are dropped; an accepted click
    // requires a non-null current item.
    if (ViewClickGuard.isClickAllowed(Preconditions2.checkNotNull(preview))) {
      FileItem item = Preconditions2.checkNotNull(getItem());
      // The cast holds only while createComponents returns what createActionFactory builds, so an
      // override must return a VideoActionFactory.
      OpenFileActionCreator actionFactory = ((VideoActionFactory) components).openFileActionFactory;
      OpenFileAction action = actionFactory.createAction(this, item, null, null, null, null);
      action.setAnalyticsEvent("video_streaming_start_from_image_viewer");
      action.start();
    }
  }

  /**
   * Viewer components with an OpenFileActionCreator added, built by injection from the event
   * registrar and bitmap request tracker.
   */
  public static class VideoActionFactory extends ViewerComponents {

    protected final OpenFileActionCreator openFileActionFactory;

    @Inject protected VideoActionFactory(EventRegistrar eventBus,
        BitmapRequestTracker requestTracker, OpenFileActionCreator actionFactory) {
      super(eventBus, requestTracker);
      this.openFileActionFactory = actionFactory;
    }
  }

}
