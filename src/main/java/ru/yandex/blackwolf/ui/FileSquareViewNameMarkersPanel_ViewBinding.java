/*
 * Binds the two marker ImageViews on top of the name-panel binding. On unbind it clears the
 * subclass fields first and the base fields last, through super.unbind.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.ImageView;

import ru.yandex.blackwolf.R;

public class FileSquareViewNameMarkersPanel_ViewBinding extends FileSquareViewNamePanel_ViewBinding {
  private FileSquareViewNameMarkersPanel target;

  public FileSquareViewNameMarkersPanel_ViewBinding(FileSquareViewNameMarkersPanel target, View source) {
    super(target, source);

    this.target = target;

    target.publicMarker = source.findViewById(R.id.public_marker);
    target.offlineMarker = source.findViewById(R.id.offline_marker);
  }

  @Override
  public void unbind() {
    FileSquareViewNameMarkersPanel target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicMarker = null;
    target.offlineMarker = null;

    super.unbind();
  }
}
