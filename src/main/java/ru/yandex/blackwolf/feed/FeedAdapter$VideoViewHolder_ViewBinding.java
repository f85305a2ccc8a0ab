/*
 * Extends the image-tile binding with the video cover overlay view. Construction runs the
 * image-tile binding first. Unbind nulls the overlay and then lets the parent clear the image-tile
 * views and enforce the single-unbind check.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import ru.yandex.blackwolf.R;

public class FeedAdapter$VideoViewHolder_ViewBinding extends FeedAdapter$ImageViewHolder_ViewBinding {
  private FeedAdapter.VideoViewHolder target;

  public FeedAdapter$VideoViewHolder_ViewBinding(FeedAdapter.VideoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.videoCover = source.findViewById(R.id.video_cover);
  }

  @Override
  public void unbind() {
    FeedAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCover = null;

    super.unbind();
  }
}
