/*
 * Base presenter that formats a byte count as a human-readable size for its activity and passes
 * the text to the subclass's showText.
 */
package ru.yandex.blackwolf.trash;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.util.UiTools;

public abstract class TrashViewPresenter {

  protected final Activity activity;

  public TrashViewPresenter(AppCompatActivity activity) {
    this.activity = activity;
  }

  public void showMessage(long sizeBytes) {
    String message = UiTools.getHumanSize(activity, sizeBytes);
    showText(message);
  }

  protected abstract void showText(String text);
}
