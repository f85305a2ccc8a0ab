package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.ui.DefaultFilePolicy;
import ru.yandex.blackwolf.ui.ItemFilter;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Picks any folder allowed by DefaultFilePolicy; unlike the destination picker it does no
 * same-folder or read-only check.
 */
public class SelectDirectoryActivity
        extends BaseFilesActivity {

    private Unbinder unbinder;

    @Override
    protected void inject() {
        FilesComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    public ItemFilter createListAdapter() {
        return new DefaultFilePolicy();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setButtonText(R.string.directory_select_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if it has already been called, so this has to run exactly once for each
        // bind made in onCreate.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_upload)
    public void onUploadClick() {
        // Throws when no current path is available, rather than returning a null folder.
        String selectedFolder = Preconditions2.checkNotNull(getCurrentPath());
        setResult(Activity.RESULT_OK,
                new Intent()
                        .putExtra("SELECTED_FOLDER", selectedFolder));

        finish();
    }
}
