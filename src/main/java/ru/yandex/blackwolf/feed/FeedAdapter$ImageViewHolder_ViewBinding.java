/*
 * Binds the five views of an image or video grid tile: the icon, the show-more text, the progress
 * background, the progress bar and the name-and-markers panel. It clears all five on unbind. The
 * video tile binding extends this one and runs it first. The holder's constructor reads
 * fileNamePanel and moreView right after this binding, so those views must already be assigned by
 * the time it finishes.
 */
package ru.yandex.blackwolf.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ui.FileSquareViewNameMarkersPanel;

public class FeedAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.ImageViewHolder target;

  public FeedAdapter$ImageViewHolder_ViewBinding(FeedAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.iconView = (ImageView) source.findViewById(R.id.file_icon);
    target.moreView = (TextView) source.findViewById(R.id.more_text);
    // Kept as a plain View because the holder only toggles its visibility, together with the
    // progress bar.
    target.progressBackground = source.findViewById(R.id.progress_bg);
    target.progress = (ProgressBar) source.findViewById(R.id.progress);
    target.fileNamePanel = (FileSquareViewNameMarkersPanel) source.findViewById(R.id.file_name_panel);
  }

  @Override
  public void unbind() {
    FeedAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.moreView = null;
    target.progressBackground = null;
    target.progress = null;
    target.fileNamePanel = null;
  }
}
