/*
 * Make-directory action that asks for a folder name in a dialog titled with the given resource,
 * but creates nothing itself. On confirm it returns the child path to the host activity as a
 * result and finishes both the activity and itself. The parent path comes from the current
 * directory of the owner fragment.
 */
package ru.yandex.blackwolf.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import java.io.File;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.view.InputDialogBuilder;

@AutoFactory
public class CaptureNewDirectoryNameAndReturnResultAction extends MakeDirectoryAction {

  private final int titleResId;

  public CaptureNewDirectoryNameAndReturnResultAction(
      GenericFileListFragment ownerFragment,
      @Provided UserSettings userSettings,
      @Provided DiskDatabase diskDatabase,
      @Provided EventSink busProvider,
      @Provided RequestListener requestListener,
      @Provided EventRegistrar eventRegistrar,
      @Provided AnalyticsAgent analytics,
      int titleResId
  ) {
    super(
        ownerFragment,
        userSettings,
        diskDatabase,
        busProvider,
        requestListener,
        eventRegistrar,
        analytics,
        ownerFragment.getDirInfo(),
        false
    );
    this.titleResId = titleResId;
  }

  /**
   * The name is trimmed, so "  New " under "/disk/Photos" gives "/disk/Photos/New". An empty or
   * blank name leaves the path ending in the separator.
   */
  private void onCreateClicked(EditText editText, DialogInterface dialog, int which) {
    String childName = editText.getText().toString().trim();
    String childPath = directory.getPath() + File.separator + childName;
    // The result carries the path under SELECTED_FOLDER, plus a CREATE_DIR flag set to true.
    Intent result = new Intent().putExtra("SELECTED_FOLDER", childPath);
    result.putExtra("CREATE_DIR", true);
    FragmentActivity activity = getActivity();
    // With no activity attached the result is dropped, but the action still finishes.
    if (activity != null) {
      activity.setResult(Activity.RESULT_OK, result);
      activity.finish();
    }
    finish();
  }

  @Override
  protected DialogInterface.OnClickListener createClickListener(final EditText editText) {
    // The listener keeps the EditText, so the text is read at click time, not when the dialog is
    // built.
    return (dialog, which) -> onCreateClicked(editText, dialog, which);
  }

  @Override
  public void configureDialog(InputDialogBuilder builder) {
    builder.setTitle(titleResId);
  }
}
