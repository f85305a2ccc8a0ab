/*
 * Fills the two image fields of an album item holder by looking their views up by id in the item
 * view, and sets them back to null on unbind. Unbind works once: a second call throws
 * IllegalStateException because the target is cleared first.
 */
package ru.yandex.blackwolf.photoslice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class AlbumAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ItemViewHolder target;

  public AlbumAdapter$ItemViewHolder_ViewBinding(AlbumAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.image = (ImageView) source.findViewById(R.id.image_view);
    target.videoCover = (ImageView) source.findViewById(R.id.video_cover);
  }

  @Override
  public void unbind() {
    AlbumAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoCover = null;
  }
}
