/*
 * Delete action for the selected files that first runs a special-folder loss check with a warning
 * dialog. Only after that check does it hand the same selection to a DeleteFilesAction from the
 * action factory. Attaching the action starts the check. The afterSpecFolderLossCheck hook then
 * finishes this action and starts the delete action, with the same action mode holder and
 * analytics.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.Fragment;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseFileAction;
import ru.yandex.blackwolf.commonactions.DeleteFilesAction;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.Preconditions2;

@AutoFactory
public class CheckedDeleteAction extends BaseFileAction {

  private final List<DiskFileItem> selectedItems;
  private final MixedActionFactory actionFactory;

  public CheckedDeleteAction(
      Fragment ownerFragment,
      @Provided UserSettings userSettings,
      @Provided DiskDatabase diskDatabase,
      @Provided EventSink busProvider,
      @Provided MixedActionFactory actionFactory,
      DirInfo dirInfo,
      List<DiskFileItem> selectedItems
  ) {
    super(ownerFragment, userSettings, diskDatabase, busProvider, dirInfo);
    this.actionFactory = actionFactory;
    this.selectedItems = selectedItems;
    // The texts of the warning dialog are fixed here, in the constructor.
    this.dialogBuilder = new DialogTextBuilder()
        .setTitleRes(R.string.disk_delete_camera_uploads_warning)
        .setNegativeButton(R.string.social_folder_delete_warning)
        .setPositiveButton(R.string.spec_folders_delete_warning);
  }

  @Override
  protected void afterSpecFolderLossCheck() {
    // The owner fragment and the holder are read before finish() and passed on to the new action.
    Fragment ownerFragment = Preconditions2.checkNotNull(getOwnerFragment());
    ComponentHolder holder = getActionModeProvider();

    finish();
    // The factory's result is cast, so any other action type throws ClassCastException here.
    DeleteFilesAction deleteFilesAction = (DeleteFilesAction) actionFactory.createAction(ownerFragment, selectedItems, false);
    deleteFilesAction.setActionModeProvider(holder);
    // The analytics type and tags carry over from this action.
    deleteFilesAction.setAnalytics(analyticsType, analyticsTags);

    deleteFilesAction.start();
  }

  @Override
  public void onAttached() {
    super.onAttached();
    // The loss check runs on attach; afterSpecFolderLossCheck continues the flow afterwards.
    startLossCheck(selectedItems, R.string.spec_folder_loss_warning_delete_button);
  }
}
