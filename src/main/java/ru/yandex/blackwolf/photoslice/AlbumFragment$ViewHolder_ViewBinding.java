/*
 * Wires AlbumFragment.ViewHolder to its header layout. The constructor finds the image and name
 * views and routes clicks on the change button to changeCover. unbind reverses every step.
 */
package ru.yandex.blackwolf.photoslice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.KeyPressDetectedEditText;

public class AlbumFragment$ViewHolder_ViewBinding implements Unbinder {
  private AlbumFragment.ViewHolder target;

  private View changeView;

  public AlbumFragment$ViewHolder_ViewBinding(final AlbumFragment.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = (ImageView) source.findViewById(R.id.image_view);
    target.nameView = (KeyPressDetectedEditText) source.findViewById(R.id.title);
    view = source.findViewById(R.id.change);
    changeView = view;
    // Butter Knife's debouncing listener drops a click that comes right after another, so one tap
    // opens a single cover screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeCover();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;

    // changeView is kept only so its listener can be removed here. That listener closes over
    // target.
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
