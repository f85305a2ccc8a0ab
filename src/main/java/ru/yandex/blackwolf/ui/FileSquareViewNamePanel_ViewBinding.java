/*
 * Fills the panel's fileNameView from the inflated view tree and clears it on unbind; a second
 * unbind throws IllegalStateException.
 */
package ru.yandex.blackwolf.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.yandex.blackwolf.R;

public class FileSquareViewNamePanel_ViewBinding implements Unbinder {
  private FileSquareViewNamePanel target;

  public FileSquareViewNamePanel_ViewBinding(FileSquareViewNamePanel target, View source) {
    this.target = target;

    // Left null when the source tree has no file_name view.
    target.fileNameView = source.findViewById(R.id.file_name);
  }

  @Override
  public void unbind() {
    FileSquareViewNamePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileNameView = null;
  }
}
