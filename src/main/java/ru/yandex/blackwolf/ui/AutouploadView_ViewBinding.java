/*
 * Binds the goto_settings view into an AutouploadView on top of the base bindings and routes its
 * debounced clicks to passClickToPresenter. unbind undoes this binding, then releases the base
 * bindings last.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;

public class AutouploadView_ViewBinding extends UploadView_ViewBinding {
  private AutouploadView target;

  private View gotoSettingsView;

  public AutouploadView_ViewBinding(final AutouploadView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the layout has no goto_settings view, view is null and setOnClickListener below throws.
    view = source.findViewById(R.id.goto_settings);
    target.gotoSettings = view;
    gotoSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passClickToPresenter(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutouploadView target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotoSettings = null;

    // The listener is removed so the view no longer holds the target through the anonymous
    // listener.
    gotoSettingsView.setOnClickListener(null);
    gotoSettingsView = null;

    super.unbind();
  }
}
