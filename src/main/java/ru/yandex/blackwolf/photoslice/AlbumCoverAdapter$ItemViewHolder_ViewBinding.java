/*
 * Wires a cover-picker cell holder to its layout: the image, the video overlay and the root cell
 * are found by id, and a click on the root cell calls the holder's selectCover. The root view is
 * also kept here so that unbind can remove its click listener as well as nulling the three fields.
 * A second unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.photoslice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.CheckableSquareFrameLayout;

public class AlbumCoverAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumCoverAdapter.ItemViewHolder target;

  private View cellView;

  public AlbumCoverAdapter$ItemViewHolder_ViewBinding(final AlbumCoverAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.image = (ImageView) source.findViewById(R.id.image_view);
    target.videoCover = (ImageView) source.findViewById(R.id.video_cover);
    view = source.findViewById(R.id.root_view);
    target.cell = (CheckableSquareFrameLayout) view;
    cellView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one burst of
    // taps calls selectCover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCover();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumCoverAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoCover = null;
    target.cell = null;

    // Removing the listener drops the anonymous class, which still holds the holder.
    cellView.setOnClickListener(null);
    cellView = null;
  }
}
