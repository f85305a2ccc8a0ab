/*
 * Binds ImageViewerPage's progressView to the view with id progress inside source. unbind clears
 * that field, and a second unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.viewer;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class ImageViewerPage_ViewBinding implements Unbinder {
  private ImageViewerPage target;

  public ImageViewerPage_ViewBinding(ImageViewerPage target, View source) {
    this.target = target;

    target.progressView = source.findViewById(R.id.progress);
  }

  @Override
  public void unbind() {
    ImageViewerPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
  }
}
