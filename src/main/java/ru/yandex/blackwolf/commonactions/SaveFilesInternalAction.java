/*
 * Saves files into a chosen directory. When the network is connected it starts the export at once.
 * Otherwise it shows a blocking progress dialog and asks whether the files are cached. On the
 * FlagsChanged answer it either hands over to ExportCachedFilesAction or reports that nothing is
 * cached. The dialog is shown and dismissed under the same tag, so the two strings must stay
 * equal.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.ProgressDialogFragment;

public class SaveFilesInternalAction
  extends BaseSaveFilesAction
{
  @Inject
  NetworkState connectivityChecker;
  
  public SaveFilesInternalAction(FragmentActivity paramActivity, File paramFile, List<? extends FileItem> paramList)
  {
    super(paramActivity, paramList);
    attachInformer();
    this.dirToSave = paramFile;
  }
  
  private void attachInformer()
  {
    // Fills connectivityChecker from the files component; the constructor calls this, so the field
    // is set before onAttached reads it.
    FilesComponentHolder.instance.getFromContext(getAppContext()).inject(this);
  }
  
  private void removeFragmentMarker()
  {
    ProgressDialogFragment localProgressDialogFragment = new ProgressDialogFragment();
    localProgressDialogFragment.setMessageId(R.string.preparing_files);
    localProgressDialogFragment.setIndeterminate(true);
    localProgressDialogFragment.setCancelable(false);
    showDialog(localProgressDialogFragment, "CheckCachedFilesDialog");
  }
  
  /**
   * Replaces the calling action: the new action reuses the caller's activity and action-mode
   * provider, and the caller is finished before the new action starts.
   */
  public static void saveFilesInternal(BaseAction paramBaseAction, File paramFile, List<? extends FileItem> paramList)
  {
    FragmentActivity localActivity = Preconditions2.checkNotNull(paramBaseAction.getActivity());
    BaseAction localAction = new SaveFilesInternalAction(localActivity, paramFile, paramList);
    localAction.setActionModeProvider(paramBaseAction.getActionModeProvider());
    paramBaseAction.finishAction(true);
    localAction.start();
  }
  
  @Override
  public void onAttached()
  {
    super.onAttached();
    if (this.connectivityChecker.isConnected())
    {
      finishActionMode();
      startExport(false);
      return;
    }
    // Offline path: the dialog cannot be cancelled, so it stays up until the FlagsChanged handler
    // dismisses it.
    removeFragmentMarker();
    this.requestListener.onRequest(new CheckCachedFilesCommandRequest(this.files));
  }
  
  @Subscribe
  public void on(Events.FlagsChanged paramFlagsChanged)
  {
    dismissDialog("CheckCachedFilesDialog");
    if (paramFlagsChanged.isEnabled())
    {
      FragmentActivity localActivity = Preconditions2.checkNotNull(getActivity());
      // The activity is read before this action finishes, then passed to ExportCachedFilesAction
      // along with the event's visibility flag.
      finishAction(true);
      new ExportCachedFilesAction(localActivity, this.files, Preconditions2.checkNotNull(this.dirToSave), paramFlagsChanged.isVisible()).start();
      return;
    }
    showToastRes(R.string.download_network_error_no_cached_files);
    finishAction(true);
  }
}
