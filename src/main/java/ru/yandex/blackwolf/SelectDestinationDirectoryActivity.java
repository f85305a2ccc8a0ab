/*
 * Lets the user pick a destination directory for a set of source items. The caller supplies the
 * source URI, the item paths, a button label, a new-folder prompt, an analytics key and a
 * same-directory check flag through createIntent. The list hides non-editable entries and the
 * source items themselves, and its make-folder action uses the given prompt. Confirming returns
 * SELECTED_FOLDER with RESULT_OK and sends two analytics events. The screen stays open with a
 * toast if the check flag is set and the folder equals the source URI's path, or if the folder is
 * read-only.
 */
package ru.yandex.blackwolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.ui.CaptureNewDirectoryNameActionFactory;
import ru.yandex.blackwolf.ui.FileListFragment;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.ItemFilter;
import ru.yandex.blackwolf.ui.MakeFolderMenuItem;
import ru.yandex.blackwolf.ui.NonEditableFilePolicy;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.util.FilePath;

public class SelectDestinationDirectoryActivity
        extends BaseDiskActivity {

    /**
     * buttonText and newDirPrompt are string resource ids. shouldCheckSameDir makes onUploadClick
     * refuse the folder whose path equals source.getPath().
     */
    public static Intent createIntent(Context context, Uri source, ArrayList<String> sourcePaths,
                                      int buttonText,
                                      int newDirPrompt, String analyticKey, boolean shouldCheckSameDir) {
        return new Intent(context, SelectDestinationDirectoryActivity.class)
                .setData(source)
                .putStringArrayListExtra("ITEMS", sourcePaths)
                .putExtra("EXTRA_ANALYTIC_KEY", analyticKey)
                .putExtra("BUTTON_TEXT_RES_ID", buttonText)
                .putExtra("NEW_DIR_PROMPT", newDirPrompt)
                .putExtra("SHOULD_CHECK_SAME_DIR", shouldCheckSameDir);
    }

    @Inject
    CaptureNewDirectoryNameActionFactory fileActionHelper;

    private Unbinder unbinder;

    /**
     * Filled from the ITEMS extra in onCreate. It hides those items in DirectoryFilter, and its
     * first entry drives buildAnalyticsKey, so it needs at least one path when a folder is
     * confirmed.
     */
    private ArrayList<String> sourcePaths;

    @Override
    protected void setupContent() {
        FilesComponentHolder.instance.getFromContext(this).inject(this);
    }

    @Override
    protected MakeFolderMenuItem createDefaultAdapter(GenericFileListFragment fileListFragment) {
        return new MakeFolderMenuItem() {
            @Override
            public void onInvoke() {
                statsTracker.reportEvent("create_folder_from_directory_selection_tapped");
                FileListFragment fileListFragment = (FileListFragment) getFragment();
                // Uses the moving prompt when the caller passed no NEW_DIR_PROMPT.
                int prompt = getIntent().getIntExtra("NEW_DIR_PROMPT",
                        R.string.disk_create_folder_prompt_for_moving);
                fileActionHelper.create(fileListFragment, prompt).start();
            }
        };
    }

    @Override
    public ItemFilter getFilePolicy() {
        return new DirectoryFilter();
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

        Intent intent = getIntent();
        setUploadButtonText(intent.getIntExtra("BUTTON_TEXT_RES_ID", R.string.move_here));
        sourcePaths = intent.getStringArrayListExtra("ITEMS");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_upload)
    public void onUploadClick() {
        String selectedFolder = Preconditions2.checkNotNull(getCurrentPath());

        Intent intent = getIntent();
        // The same-directory test runs only when the caller enabled it, and it compares against
        // the path of the URI set as intent data.
        if (intent.getExtras().getBoolean("SHOULD_CHECK_SAME_DIR") &&
                selectedFolder.equals(intent.getData().getPath())) {
            Toast.makeText(this, R.string.disk_select_folder_different_from_src,
                    Toast.LENGTH_SHORT).show();
        } else if (getCurrentDirInfo().isReadOnly()) {
            Toast.makeText(this, R.string.disk_selected_folder_read_only,
                    Toast.LENGTH_SHORT).show();
        } else {
            setResult(Activity.RESULT_OK,
                    new Intent()
                            .putExtra("SELECTED_FOLDER", selectedFolder));
            sendAnalytics();
            finish();
        }
    }

    private class DirectoryFilter
            extends NonEditableFilePolicy {

        @Override
        public boolean accept(DiskFileItem o) {
            // Source paths are hidden even when the base policy accepts them, so a selected folder
            // cannot be entered or chosen as its own destination.
            return super.accept(o) && !sourcePaths.contains(o.getPath());
        }
    }

    private String buildAnalyticsKey(String key) {
        final String dstPath = getCurrentPath();
        final String srcPath = FilePath.of(sourcePaths.get(0)).getDirectory();
        // Each depth is the slash count minus one, capped at 2. For example, srcPath "/disk/a/b"
        // has 3 slashes, giving min(2,2)=2, and dstPath "/disk" has 1 slash, giving 0. The key
        // then ends in _2_0.
        int srcLen = Math.min(StringUtils2.countChar(srcPath, '/') - 1, 2);
        int dstLen = Math.min(StringUtils2.countChar(dstPath, '/') - 1, 2);

        if (DebugFlags.enabled) {
            AppLog.debug("DiskDestSelect", "from " + srcPath + " to " + dstPath);
            AppLog.debug("DiskDestSelect", "from " + srcLen + " to " + dstLen);
        }
        return key + "_" + srcLen + "_" + dstLen;
    }

    private void sendAnalytics() {
        String key = getIntent().getStringExtra("EXTRA_ANALYTIC_KEY");
        // The plain key is reported first, then the same key with the source and destination depth
        // suffix.
        statsTracker.reportEvent(key);
        statsTracker.reportEvent(buildAnalyticsKey(key));
    }
}
