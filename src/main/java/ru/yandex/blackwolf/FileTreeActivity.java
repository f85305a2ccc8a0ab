/*
 * Base activity for screens whose fragment stack holds file lists. On a fresh creation it reads
 * the list view mode from shared preferences, keeps it in a @State field across recreation, and
 * writes each change back. List actions, menu options and sorting are handed to injected helpers.
 * The current path and folder info come from the fragment on top of the stack.
 */
package ru.yandex.blackwolf;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.android.state.State;
import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.provider.ContentRequest;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.ui.AcceptAllFilter;
import ru.yandex.blackwolf.ui.FileListActionBarFactory;
import ru.yandex.blackwolf.ui.FileListActionHost;
import ru.yandex.blackwolf.ui.FileListFragment;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.GenericListFragment;
import ru.yandex.blackwolf.ui.ItemFilter;
import ru.yandex.blackwolf.ui.LoginSuggestFragment;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.Partition;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Views;

public abstract class FileTreeActivity extends StackedActivity
    implements Subscriber2, GenericListFragment.ViewModeHost, Partition.PartitionHost, FileListActionHost {

    @Inject
    DeveloperSettings fileManager;
    @Inject
    SortManager listFactory;
    @State
    GenericListFragment.ViewMode viewMode;
    @Inject
    OpenFileActionCreator commonActions;
    @Inject
    protected UserSettings settingsHolder;
    @Inject
    SharedPreferences preferences;
    @Inject
    FileListActionBarFactory fragmentProvider;

    /**
     * Returned by the final isSelectionActive, so subclasses can change that answer only through
     * this field.
     */
    protected boolean autoOpenEnabled = true;
    /**
     * True until markInitialLoadDone runs; canSelect reports it directly.
     */
    private boolean initialLoadPending = true;

    private boolean isLoggedOut() {
        return shouldShowRoot();
    }

    /**
     * Removes KEY from the given preferences, so the next fresh onCreate that reads that store
     * falls back to GRID.
     */
    public static void clearViewMode(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY);
        editor.apply();
    }

    private static final String KEY = "VIEW_MODE";

    private void saveViewMode(GenericListFragment.ViewMode viewMode) {
        SharedPreferences.Editor editor = getViewModePreferences().edit();
        // Stored in the enum's toString form, which loadViewMode turns back into a ViewMode
        // through ViewMode.toViewMode.
        editor.putString(KEY, viewMode.toString());
        editor.apply();
    }

    private void showPrompt() {
        // A dialog fragment is shown only while the activity is resumed, which avoids committing a
        // fragment transaction after state has been saved.
        if (isActivityResumed()) {
            BadCarmaDialogFragment.show(getSupportFragmentManager());
        }
    }

    private GenericListFragment.ViewMode loadViewMode() {
        // With no stored value the default is GRID, so a first launch shows the grid layout.
        String s = getViewModePreferences().getString(KEY, GenericListFragment.ViewMode.GRID.toString());
        return GenericListFragment.ViewMode.toViewMode(s);
    }

    @Override
    public Completable createAction(Fragment fragment, FileItem item, DirInfo dirInfo,
                                    ContentRequest request, ContentRequest request1, String url) {
        return commonActions.createAction(fragment, item, dirInfo, request, request1, url);
    }

    @Override
    public MenuOptions createAdapter(GenericFileListFragment fragment) {
        MenuOptions options = fragmentProvider.create(fragment);
        // The add button's visibility follows canShowFab, which returns true here and can be
        // overridden by each screen.
        options.getOption(R.id.fab_add).setTargetVisible(canShowFab());
        return options;
    }

    @Override
    public void setDirInfo(DirInfo dirInfo) {
        statsTracker.reportEvent("any_folder_open");
    }

    @Override
    protected boolean readLightStatusBarAttr() {
        return true;
    }

    public FolderSettings showError() {
        return settingsHolder.getTrafficSettings();
    }

    @Override
    public final boolean isSelectionActive() {
        return autoOpenEnabled;
    }

    public String getCurrentPath() {
        // Assumes the top of the stack is a FileListFragment. Any other fragment type makes the
        // cast throw, and an empty stack fails the null check.
        return Preconditions2.checkNotNull((FileListFragment)getStackContainer().getCurrentFragment()).getCurrentPath();
    }

    public DirInfo getCurrentDirInfo() {
        return Preconditions2.checkNotNull((FileListFragment)getStackContainer().getCurrentFragment()).getDirInfo();
    }

    @Override
    public void setViewMode(GenericListFragment.ViewMode viewMode) {
        // The field feeds getViewMode and the saved instance state, while the preference write
        // carries the choice over to later fresh starts.
        this.viewMode = viewMode;
        saveViewMode(viewMode);
    }

    public void markInitialLoadDone() {
        initialLoadPending = false;
    }

    @Override
    public boolean canSelect() {
        return initialLoadPending;
    }

    @Override
    public ItemFilter getFilePolicy() {
        return new AcceptAllFilter();
    }

    @Override
    public SortManager getSorter() {
        return listFactory;
    }

    public boolean canShowFab() {
        return true;
    }

    @Subscribe
    public void onBusEvent(Events.Refreshing event) {
        // A bad-karma answer for a signed-in user shows its dialog, only when a dialog can be shown.
        if (!isLoggedOut()) {
            showPrompt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the parent onCreate did not finish creating the activity, nothing below runs,
        // including view binding.
        if (!isCreated()) {
            return;
        }

        // Only a fresh start reads the stored mode; on recreation viewMode is not touched here.
        if (savedInstanceState == null) {
            viewMode = loadViewMode();
        }

        Views.bind(this);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false refuses the search request while signed out; otherwise the request is
        // counted as an event and accepted.
        if (isLoggedOut()) {
            return false;
        }
        statsTracker.reportEvent("search_button");
        return true;
    }

    @Override
    public GenericListFragment.ViewMode getViewMode() {
        return viewMode;
    }


    protected SharedPreferences getViewModePreferences() {
        return preferences;
    }

    public Partition getIntentHandler() {
        return Partition.findPartition(getStackContainer());
    }

    /**
     * Brings the home indicator in line with the fragment stack when the screen comes back.
     */
    public void refreshState() {
        syncStack();
    }

    @Override
    public Fragment getRootFragment() {
        return new LoginSuggestFragment();
    }
}
