/*
 * Lets the user browse local storage and hand a choice back to the caller as an activity result:
 * checked files to upload, a directory to save into, or a single file. onCreate reads the start
 * mode and the first directory to show. Each onResume asks for storage write permission, and once
 * it is granted a directory loader starts; its results arrive in onLoadFinished, which sets
 * currentDir, fills the adapter and restores scroll position. navigateTo keeps a stack of scroll
 * states and re-roots the loader, search queries filter that loader, and a click sequence can
 * switch on a process-wide developer mode.
 */
package ru.yandex.blackwolf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.ui.search.SearchQueryLineHolder;
import ru.yandex.blackwolf.ui.search.SearchQueryListener;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Views;
import ru.yandex.blackwolf.view.InputDialogBuilder;

public class FileManagerActivity2 extends DisplayModeActivity implements AdapterView.OnItemClickListener, PermissionsRequestAction.PermissionRequestListener, SearchQueryListener {
    @Inject
    StorageList autoUploadState;
    /**
     * Static, so once developer mode is switched on it stays on for every later instance in the
     * same process.
     */
    private static boolean developerMode = DebugFlags.isDeveloperBuild;
    private FileListAdapter adapter;
    @Inject
    SharedPreferences prefs;
    /**
     * Read from the intent in applyStartMode. 100 means multi-select upload and 101 means choosing
     * a target directory. Any other value hides the bottom buttons.
     */
    private int startMode = -1;
    private String selectedDir;
    private boolean multiSelect = true;
    private LocalFileListLoader directoryLoader;
    @BindView(R.id.file_list)
    ListView listView;
    @BindView(R.id.btn_upload)
    Button uploadButton;
    @BindView(R.id.bottom_bar_layout)
    View buttonsLayout;
    /**
     * Stays null until the first load finishes, and many methods use null here to mean that
     * nothing is shown yet.
     */
    private File currentDir;
    private int clickCount;
    private final Handler handler = new Handler();
    private List<StorageList.StorageInfo> uploadStates;
    private final SearchQueryLineHolder searchController = new SearchQueryLineHolder();
    /**
     * One entry is pushed per descent into a child directory and popped when the loader reports a
     * return to the parent, so scroll positions nest like the directory path.
     */
    private final Stack<Parcelable> scrollStates = new Stack<>();
    private Unbinder unbinder;
    /**
     * Checked states restored from a saved instance. They are applied to the first loaded listing
     * only and then set back to null.
     */
    private boolean[] checkedItems = null;
    /**
     * Set up once when the class loads and shared by all instances. Canonical decomposition makes
     * composed and decomposed forms of the same accented character compare as equal.
     */
    static Collator collator = Collator.getInstance();

    static {
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
    }

    /**
     * Removes the remembered directory, so loadSavedDir falls back to the default root the next
     * time.
     */
    public static void clearSavedDir(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("EXTRA_SELECTED_DIR");
        editor.apply();
    }

    private void onCreateFolderConfirmed(EditText nameEdit, DialogInterface d, int clickTag) {
        createFolder(nameEdit.getText().toString());
    }

    @Override
    protected void setupContent() {
        AlbumsModule.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    public void onPermissionGranted(Bundle data) {
        // Starts the directory loader only after the permission is granted, through the handler so
        // it runs on a later pass of the message loop.
        handler.post(this::readLightStatusBarAttr);
    }

    @Override
    public void onPermissionDenied(Bundle data, boolean dontAskAgain) {
        // A result of 0 (cancelled) with both flags set, so the caller can tell a permission
        // refusal from an ordinary cancel.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_NO_PERMISSION", true);
        intent.putExtra("EXTRA_DONT_ASK_AGAIN", dontAskAgain);
        setResult(0, intent);
        finish();
    }

    @Override
    public void onSearchCancelled() {
    }

    @Override
    public void onQueryChanged(String query) {
        // Posted rather than applied at once. onDestroy removes pending posts, so no filter runs
        // after teardown.
        handler.post(() -> onQueryChanged2(query));
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        // The list is hidden while the search UI is visible. onLoadFinished applies a related rule
        // when new data arrives.
        Views.setVisibleOrGone(this.listView, !visible);
    }

    @Override
    public void onSearchStarted() {
    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public void onSettingsOpened() {
    }

    private void returnSelectedFile(FileEntry file) {
        Intent result = new Intent();
        result.putExtra("EXTRA_SELECTED_FILE", file.getPath());
        // -1 is RESULT_OK, and the file's path is returned in the result intent.
        setResult(-1, result);
        finish();
    }

    // Secret click sequence (cancel, upload, upload, cancel, home) that unlocks developer mode.
    private boolean handleButtonClick(int buttonId) {
        // In debug builds, or once developer mode is on, no click is tracked and the method always
        // returns false.
        if (!DebugFlags.isDebugBuild && !developerMode) {
            boolean isKnownClick;
            switch (this.clickCount) {
                case 0:
                    isKnownClick = buttonId == R.id.btn_cancel;
                    break;
                case 1:
                    isKnownClick = buttonId == R.id.btn_upload;
                    break;
                case 2:
                    isKnownClick = buttonId == R.id.btn_upload;
                    break;
                case 3:
                    isKnownClick = buttonId == R.id.btn_cancel;
                    break;
                case 4:
                    isKnownClick = buttonId == R.id.goto_home;
                    break;
                default:
                    isKnownClick = false;
                    break;
            }
            // A wrong click after some progress starts the count again, and the same click is
            // re-checked as a possible first step. For example, with clickCount 2, a cancel click
            // fails step 2, resets the count to 0, then matches step 0, leaving clickCount at 1.
            if (isKnownClick) {
                this.clickCount++;
            } else if (this.clickCount != 0) {
                this.clickCount = 0;
                isKnownClick = handleButtonClick(buttonId);
            }
            if (this.clickCount == 5) {
                enableDeveloperMode();
            }
            return isKnownClick;
        }
        return false;
    }

    private boolean isRootDir(String path) {
        // With more than one storage, "/storage" counts as root. Otherwise the default root does,
        // which is either the external storage path or "/". "/" is always treated as root.
        String rootDir = this.uploadStates.size() > 1 ? "/storage" : getDefaultRootPath();
        return "/".equals(path) || rootDir.equals(path);
    }

    private void createFolder(String name) {
        // Fails with a toast if nothing is loaded yet or mkdir returns false, for example when the
        // name already exists. On success the current directory is navigated to again so the
        // listing reloads.
        File dir = this.currentDir == null ? null : new File(this.currentDir, name);
        if (dir == null || !dir.mkdir()) {
            Toast.makeText(this, R.string.disk_fm_unable_to_create_dir, 0).show();
        } else {
            navigateTo(this.currentDir.getAbsolutePath());
        }
    }

    private String loadSavedDir() {
        // Falls back to the default root when no directory has been saved.
        return this.prefs.getString("EXTRA_SELECTED_DIR", getDefaultRootPath());
    }

    private void saveSelectedDir(String selectedDir) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("EXTRA_SELECTED_DIR", selectedDir);
        editor.apply();
    }

    private void applyStartMode() {
        this.startMode = getIntent().getIntExtra("EXTRA_START_MODE", -1);
        if (this.startMode == 101) {
            this.uploadButton.setText(R.string.disk_fm_save_here_button);
        } else if (this.startMode == 100) {
            this.uploadButton.setText(R.string.disk_fm_upload_button);
        } else {
            // 8 is View.GONE. Outside both known modes there is no action button to show.
            this.buttonsLayout.setVisibility(8);
        }
        // Disabled until onLoadFinished reports whether the loaded directory is writable.
        this.uploadButton.setEnabled(false);
    }

    private void readLightStatusBarAttr() {
        Bundle loaderData = new Bundle();
        loaderData.putString("SELECTED_DIR", this.selectedDir);
        // Only directory-choosing mode asks the loader to check write access.
        loaderData.putBoolean("CHECK_WRITE", this.startMode == 101);
        // initLoader with id 1 reuses an existing loader if there is one, so repeated permission
        // grants do not start a second load.
        this.directoryLoader = (LocalFileListLoader) getSupportLoaderManager().initLoader(1, loaderData, new DirectoryLoaderCallbacks());
    }

    private void applyFilter(String filter) {
        // Does nothing until the loader has been created, which happens only after permission is
        // granted.
        if (this.directoryLoader != null) {
            this.directoryLoader.setSearchQuery(filter);
        }
    }

    private void showError() {
        // Runs on every resume. The outcome arrives through onPermissionGranted or
        // onPermissionDenied.
        new PermissionsRequestAction(this, this).buildStatsParams("android.permission.WRITE_EXTERNAL_STORAGE").setRationaleDialog(R.string.no_storage_permission_rationale_dlg_title, R.string.no_storage_permission_rationale_msg).start();
    }

    public static Uri toFileUri(String path) {
        // Removes a single leading slash before building the URI, so "/sdcard/a" is passed to the
        // builder as "sdcard/a".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new Uri.Builder().scheme("file").authority("").path(path).build();
    }

    private void onQueryChanged2(String query) {
        applyFilter(query);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedState);
        AlbumsModule.INSTANCE.getFromContext(this).inject(this);
        setContentView(R.layout.disk_file_manager);
        this.unbinder = ButterKnife.bind(this);
        applyStartMode();
        // Multi-select is on only in upload mode (100). The adapter is created with this flag.
        this.multiSelect = this.startMode == 100;
        this.adapter = new FileListAdapter(this, this.multiSelect);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.searchController.initController(savedState, getSupportFragmentManager());
        this.searchController.setListener(this);
        this.searchController.setEnabled(true);
        if (savedState != null) {
            // A saved directory takes priority over the one stored in preferences.
            this.selectedDir = savedState.getString("SELECTED_DIR");
            this.checkedItems = savedState.getBooleanArray("CHECKED_ITEMS");
        }
        if (this.selectedDir == null) {
            this.selectedDir = loadSavedDir();
        }
        // The storage count read here decides what isRootDir treats as root.
        this.uploadStates = this.autoUploadState.getAllStorages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showError();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the first load there is nothing to save, so onCreate falls back to the
        // preferences value again.
        if (this.currentDir != null) {
            outState.putBooleanArray("CHECKED_ITEMS", this.adapter.getCheckedStates());
            outState.putString("SELECTED_DIR", this.currentDir.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending loader start, filter or scroll restore before the views are unbound.
        this.handler.removeCallbacksAndMessages(null);
        this.unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.filemanager_action_bar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.select_or_deselect_all);
        // Select all is offered only in multi-select mode. Its title flips depending on whether
        // every item is already selected.
        item.setVisible(this.multiSelect);
        item.setTitle(this.adapter.isAllSelected() ? R.string.fm_actionbar_deselect_all : R.string.fm_actionbar_select_all);
        menu.findItem(R.id.goto_data).setVisible(developerMode);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // Each menu id also feeds the click sequence, so the home-directory item can complete it.
        handleButtonClick(id);
        switch (id) {
            case R.id.select_or_deselect_all:
                this.adapter.toggleSelectAll();
                break;
            case android.R.id.home:
                goUp();
                result = true;
                break;
            case R.id.new_folder:
                showCreateFolderDialog();
                break;
            case R.id.goto_data:
                navigateTo("/data/data/ru.yandex.blackwolf");
                break;
            case R.id.goto_home:
                navigateTo(getDefaultRootPath());
                result = true;
                break;
            case R.id.search_in_disk:
                onSearchRequested();
                break;
        }
        return result;
    }

    @Override
    public boolean onSearchRequested() {
        return this.searchController.show();
    }

    private String getDefaultRootPath() {
        // Uses the external storage directory only when its state is "mounted". Otherwise it uses
        // the filesystem root.
        return "mounted".equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() : "/";
    }

    private void showCreateFolderDialog() {
        InputDialogBuilder builder = new InputDialogBuilder(this);
        // 255 characters is the input limit for a folder name.
        builder.setMaxLength(255);
        EditText nameEdit = builder.getEditText();
        builder.setTitle(R.string.disk_create_folder_title).setPositiveButton(R.string.create, (DialogInterface.OnClickListener) (d, ct) -> FileManagerActivity2.this.onCreateFolderConfirmed(nameEdit, d, ct)).setNegativeButton(R.string.cancel, null).show();
    }

    @OnClick({R.id.btn_upload})
    void onUploadClick() {
        if (this.startMode == 100) {
            refreshStatusBar();
        } else if (this.startMode == 101) {
            // Throws if no directory has been loaded yet. The chosen directory is also saved so it
            // opens first the next time.
            String dirPath = Preconditions2.checkNotNull(this.currentDir).getAbsolutePath();
            saveSelectedDir(dirPath);
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SELECTED_DIR", dirPath);
            setResult(-1, intent);
            finish();
        }
    }

    @OnLongClick({R.id.btn_upload})
    boolean onUploadLongClick() {
        return handleButtonClick(R.id.btn_upload);
    }

    private void refreshStatusBar() {
        ArrayList<String> checkedFiles = this.adapter.getCheckedPaths();
        // With nothing checked the activity stays open and shows a hint instead of returning an
        // empty list.
        if (checkedFiles.isEmpty()) {
            Toast.makeText(this, getString(R.string.fm_upload_on_disk), 0).show();
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_SELECTED_FILES", checkedFiles);
        setResult(-1, intent);
        finish();
    }

    @OnClick({R.id.btn_cancel})
    void onCancelClick() {
        finish();
    }

    @OnLongClick({R.id.btn_cancel})
    boolean onCancelLongClick() {
        return handleButtonClick(R.id.btn_cancel);
    }

    @Override
    public void onBackPressed() {
        // R.id.file_list is never a step of the sequence, so a back press resets any progress.
        handleButtonClick(R.id.file_list);
        // Before the first load, or while search is showing, the default back handling applies.
        // After that, back first clears a selection, then closes at the root, and otherwise goes
        // up one level.
        if (this.currentDir == null || this.searchController.isShowing()) {
            super.onBackPressed();
        } else if (this.adapter.hasSelection()) {
            this.adapter.clearSelection();
        } else if (isRootDir(this.currentDir.getAbsolutePath())) {
            finish();
        } else {
            goUp();
        }
    }

    private void goUp() {
        // At the filesystem root getParent returns null, so the activity finishes instead.
        String parent = this.currentDir == null ? null : this.currentDir.getParent();
        if (parent != null) {
            navigateTo(parent);
        } else {
            finish();
        }
    }

    void navigateTo(String dir) {
        File newDir = new File(dir);
        // Going up is detected by comparing File objects, so a parent reached by a different path
        // string does not count and clears the scroll stack.
        boolean goingUp = this.currentDir != null && newDir.equals(this.currentDir.getParentFile());
        if (!goingUp) {
            if (this.currentDir != null && this.currentDir.equals(newDir.getParentFile())) {
                // Saves the list's scroll state only when stepping into a direct child, so it can
                // be popped on the way back.
                this.scrollStates.push(this.listView.onSaveInstanceState());
            } else {
                this.scrollStates.clear();
            }
        }
        if (!newDir.equals(this.currentDir)) {
            this.searchController.clearSearch();
        }
        if (this.directoryLoader != null) {
            // Before the loader exists this call is skipped, so only the scroll and search state
            // change.
            this.directoryLoader.setRoot(dir, goingUp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleButtonClick(R.id.file_list);
        FileEntry file = this.adapter.getFile(position);
        // Directories are always opened. Files are ignored in directory-choosing mode, toggled in
        // multi-select mode, and otherwise returned straight away.
        if (file.isDirectory()) {
            navigateTo(file.getPath());
        } else if (this.startMode != 101) {
            if (this.multiSelect) {
                this.adapter.toggleSelection(position);
                this.adapter.notifyDataSetChanged();
                return;
            }
            returnSelectedFile(file);
        }
    }

    private void enableDeveloperMode() {
        developerMode = true;
        Toast.makeText(this, "You are now a developer. Check options menu.", 1).show();
    }

    private class DirectoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<FileListResult> {

        /**
         * Notifies the adapter before restoring, so the saved position applies to the new items.
         */
        private void restoreScrollState(Parcelable scrollState) {
            FileManagerActivity2.this.adapter.notifyDataSetChanged();
            if (scrollState != null) {
                FileManagerActivity2.this.listView.onRestoreInstanceState(scrollState);
            }
        }

        @Override
        public Loader<FileListResult> onCreateLoader(int id, Bundle args) {
            // The loader is built from the bundle given to initLoader, and SELECTED_DIR must be
            // present.
            return new LocalFileListLoader(FileManagerActivity2.this, FileManagerActivity2.this.autoUploadState,
                    Preconditions2.checkNotNull(args.getString("SELECTED_DIR")), args.getBoolean("CHECK_WRITE"));
        }

        @Override
        public void onLoadFinished(Loader<FileListResult> loader, FileListResult result) {
            if (result == null) {
                if (DebugFlags.isLoggingEnabled) {
                    AppLog.debug("FileManagerActivity2", "onLoadFinished: null");
                }
                return;
            }
            String path = result.getPath();
            // currentDir is set even when the listing fails below, so later navigation starts from
            // the requested path.
            FileManagerActivity2.this.currentDir = new File(path);
            FileEntry[] files = result.getFiles();
            FileManagerActivity2.this.uploadButton.setEnabled(result.isWritable());
            if (result.isWarnUser()) {
                Toast.makeText(FileManagerActivity2.this, R.string.toast_cannot_write_ext_sd, 1).show();
            }
            if (files == null) {
                if (DebugFlags.isLoggingEnabled) {
                    AppLog.debug("FileManagerActivity2", "onLoadFinished: files null");
                }
                // When "/storage/emulated" cannot be listed it is skipped. Going up moves on to
                // its parent, and going down jumps to "/storage/emulated/0".
                if ("/storage/emulated".equals(path)) {
                    if (result.isGotoParent()) {
                        FileManagerActivity2.this.goUp();
                    } else {
                        FileManagerActivity2.this.navigateTo("/storage/emulated/0");
                    }
                } else {
                    Toast.makeText(FileManagerActivity2.this, R.string.disk_fm_unable_to_open_dir, 0).show();
                }
                return;
            }
            // Restored checked states are applied here, once, and cleared a few lines below.
            FileManagerActivity2.this.adapter.setItems(files, FileManagerActivity2.this.checkedItems);
            FileManagerActivity2.this.getSupportActionBar().setTitle(path);
            // Restore the scroll position only when returning to the parent directory.
            Parcelable scrollState = result.isGotoParent() && !FileManagerActivity2.this.scrollStates.isEmpty()
                    ? FileManagerActivity2.this.scrollStates.pop() : null;
            // Posted so the restore runs after the notify on the following line has been handled.
            FileManagerActivity2.this.handler.post(() -> restoreScrollState(scrollState));
            FileManagerActivity2.this.adapter.notifyDataSetChanged();
            FileManagerActivity2.this.checkedItems = null;
            // The list is shown when search is closed, or when it is open with a non-empty query,
            // which keeps it hidden while an empty search box is open.
            Views.setVisibleOrGone(FileManagerActivity2.this.listView,
                    !TextUtils.isEmpty(FileManagerActivity2.this.searchController.getQuery())
                            || !FileManagerActivity2.this.searchController.isShowing());
        }

        @Override
        public void onLoaderReset(Loader<FileListResult> loader) {
        }
    }
}
