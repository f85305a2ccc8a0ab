/*
 * Chooses the tablet or the phone presenter for an activity, using the same device check as the
 * clear-trash action.
 */
package ru.yandex.blackwolf.trash;

import androidx.appcompat.app.AppCompatActivity;

import ru.yandex.blackwolf.util.UiTools;

public class TrashViewPresenterFactory {

  public static TrashViewPresenter create(AppCompatActivity activity) {
    if (UiTools.isTablet(activity)) {
      return new TabletTrashViewPresenter(activity);
    }
    return new PhoneTrashViewPresenter(activity);
  }
}
