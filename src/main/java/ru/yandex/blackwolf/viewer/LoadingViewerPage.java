/*
 * A placeholder pager page that shows the p_viewer_loading animator at its first child. It has no
 * item, image view or bitmap request, so the image-loading hooks inherited from ViewerPage get
 * null and do no work.
 */
package ru.yandex.blackwolf.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;

public class LoadingViewerPage<I extends FileItem> extends ViewerPage<I> {

  protected ViewAnimator animator;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    this.animator = (ViewAnimator)
        inflater.inflate(R.layout.p_viewer_loading, container, false);
    this.animator.setDisplayedChild(0);
    return animator;
  }

  @Override protected ImageView getImageView() {
    return null;
  }

  @Override protected BitmapRequest createRequest(I item) {
    return null;
  }

  @Override protected void releaseImage() {
    /* Nothing to do */
  }

  @Override public void onDestroyView() {
    // The animator reference is dropped before super tears down the view.
    animator = null;
    super.onDestroyView();
  }

  @Override public I getItem() {
    return null;
  }
}
