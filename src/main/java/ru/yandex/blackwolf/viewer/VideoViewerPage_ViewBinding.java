/*
 * Binds a VideoViewerPage to its inflated view: it sets preview from R.id.preview and routes
 * debounced clicks on R.id.open to onPlayButtonClick. unbind works only once; a second call throws
 * IllegalStateException. It clears preview and the open button's listener, so the view no longer
 * reaches the page.
 */
package ru.yandex.blackwolf.viewer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class VideoViewerPage_ViewBinding implements Unbinder {
  private VideoViewerPage target;

  private View openView;

  public VideoViewerPage_ViewBinding(final VideoViewerPage target, View view) {
    this.target = target;

    target.preview = (ImageView) view.findViewById(R.id.preview);
    View openButton = view.findViewById(R.id.open);
    this.openView = openButton;
    openButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoViewerPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;

    this.openView.setOnClickListener(null);
    this.openView = null;
  }
}
