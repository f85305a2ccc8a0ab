/*
 * Activity that uploads the data carried by its launching intent into the folder currently shown.
 * Upload starts UploadFromIntentAction with that intent and the current directory, and Cancel just
 * finishes. Files are listed under NonEditableFilePolicy, and views are bound with ButterKnife
 * only when the base activity reports that it was created.
 */
package ru.yandex.blackwolf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.BaseDiskActivity;
import ru.yandex.blackwolf.BuildFlags;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.view.ViewClickGuard;

public class PutToDiskActivity extends BaseDiskActivity {

    @Inject
    Storage storage;

    private Unbinder unbinder;

    @Override
    protected void setupContent() {
        // Fills the @Inject fields, such as storage, from the files component found through this
        // context.
        FilesComponentHolder.instance.getFromContext(this).inject(this);
    }

    @Override
    public ItemFilter getFilePolicy() {
        return new NonEditableFilePolicy();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        // When not created the views are never bound, so onDestroy must skip unbind()
        // under the same check.
        if (!isCreated()) {
            return;
        }

        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (BuildFlags.DEBUG) {
            AppLog.verbose("PutToDiskActivity", "onDestroy");
        }
        if (isCreated()) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_upload)
    void onUploadClick(View view) {
        // A click that ViewClickGuard does not allow starts no upload.
        if (!ViewClickGuard.isClickAllowed(view)) {
            return;
        }

        Intent intent = getIntent();
        final DirInfo targetDir = getCurrentDirInfo();
        new UploadFromIntentAction(this, intent, targetDir).start();
    }
}
