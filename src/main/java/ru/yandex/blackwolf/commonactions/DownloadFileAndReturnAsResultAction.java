/*
 * Downloads a single file and returns it to the calling activity as its result. Once the file is
 * ready, it builds a content Uri for the downloaded path, wraps it in an Intent that grants read
 * access, sets RESULT_OK, finishes the host activity and then finishes the action itself.
 */
package ru.yandex.blackwolf.commonactions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.DiskFileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;

import java.io.File;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory;
import ru.yandex.blackwolf.util.FileProviderUtils;

@AutoFactory(implementing = ActivityFileItemActionFactory.class)
public class DownloadFileAndReturnAsResultAction extends DownloadSingleFileAction {

    public DownloadFileAndReturnAsResultAction(FragmentActivity activity, FileItem fileItem) {
        super(activity, fileItem);
    }

    @Override
    public void onSingleFileReady() {
        // A content Uri from the file provider authority lets the receiving app read the file.
        Uri uri = DiskFileProvider.getUriForFile(getAppContext(),
                FileProviderUtils.getAuthority(getAppContext()),
                new File(getPath()));
        // The intent has a null action and uses the Uri as its data.
        Intent intent = new Intent(null, uri);
        // The read-grant flag lets the caller open the Uri without needing its own storage
        // permission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        FragmentActivity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        finish();
    }

}
