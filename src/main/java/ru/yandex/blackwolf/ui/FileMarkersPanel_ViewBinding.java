/*
 * Assigns FileMarkersPanel's public and offline marker fields from the source view by id. unbind
 * clears them and drops the target, so a second unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FileMarkersPanel_ViewBinding implements Unbinder {
  private FileMarkersPanel target;

  public FileMarkersPanel_ViewBinding(FileMarkersPanel target, View source) {
    this.target = target;

    target.publicMarker = source.findViewById(R.id.public_marker);
    target.offlineMarker = source.findViewById(R.id.offline_marker);
  }

  @Override
  public void unbind() {
    FileMarkersPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicMarker = null;
    target.offlineMarker = null;
  }
}
