package ru.yandex.blackwolf.commonactions;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileManagerActivity2;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Saves the items, of any type, to a folder of the device: the device file manager in its
 * "save here" mode (101, as DownloadPublicFilesAction asks for a folder) picks it, then
 * SaveFilesInternalAction saves them there.
 */
public class SaveToAction extends BaseSaveFilesAction {

    public SaveToAction(Fragment fragment, List<? extends FileItem> items) {
        super(fragment.requireActivity(), items);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startActivityForResult(new Intent(getAppContext(), FileManagerActivity2.class).putExtra("EXTRA_START_MODE", 101), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            File dir = new File(Preconditions2.checkNotNull(data).getStringExtra("EXTRA_SELECTED_DIR"));
            SaveFilesInternalAction.saveFilesInternal(this, dir, files);
        } else {
            finish();
        }
    }
}
