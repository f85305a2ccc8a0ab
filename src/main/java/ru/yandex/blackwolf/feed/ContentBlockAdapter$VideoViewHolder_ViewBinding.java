/*
 * Extends the image tile binding with the video overlay. The superclass binds the shared fields
 * first and this constructor adds the overlay; unbind clears the overlay before delegating, and
 * each class checks its own target against a repeated call.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;

import ru.yandex.blackwolf.R;

public class ContentBlockAdapter$VideoViewHolder_ViewBinding extends ContentBlockAdapter$ImageViewHolder_ViewBinding {
  private ContentBlockAdapter.VideoViewHolder target;

  public ContentBlockAdapter$VideoViewHolder_ViewBinding(ContentBlockAdapter.VideoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.videoCover = source.findViewById(R.id.video_cover);
  }

  @Override
  public void unbind() {
    ContentBlockAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCover = null;

    super.unbind();
  }
}
