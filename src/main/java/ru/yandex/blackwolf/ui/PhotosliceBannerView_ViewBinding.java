/*
 * ButterKnife binding for PhotosliceBannerView that stores the close view in the target's
 * closeView field and routes its debounced clicks to close().
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class PhotosliceBannerView_ViewBinding implements Unbinder {
  private PhotosliceBannerView target;

  private View closeView;

  public PhotosliceBannerView_ViewBinding(final PhotosliceBannerView target, View source) {
    this.target = target;

    View view;

    view = source.findViewById(R.id.close);
    target.closeView = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PhotosliceBannerView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.closeView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
