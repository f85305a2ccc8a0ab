/*
 * Creates an UploadNowAction for an activity and an auto-upload toggle. The interface method
 * createAction passes through createUploadNowAction to newUploadNowAction, which calls the
 * constructor, so each call returns a new action.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory;

public final class UploadNowActionFactory implements ActivityTrackActionFactory {

  /**
   * The factory has no dependencies, so injection needs no arguments.
   */
  @Inject
  public UploadNowActionFactory() {
  }

  @Override
  public BaseAction createAction(FragmentActivity activity, AutoUploadModeToggle transition) {
    return createUploadNowAction(activity, transition);
  }

  public UploadNowAction createUploadNowAction(FragmentActivity activity, AutoUploadModeToggle autoUploadModeToggle) {
    return newUploadNowAction(activity, autoUploadModeToggle);
  }

  public UploadNowAction newUploadNowAction(FragmentActivity activity, AutoUploadModeToggle autoUploadModeToggle) {
    return new UploadNowAction(activity, autoUploadModeToggle);
  }
}
