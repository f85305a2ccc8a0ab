/*
 * Builds the file list menu from options bound to one fragment: a search entry, an add button, an
 * edit switch, stop-upload, downloads and offline items. The search entry depends on where the
 * fragment sits: inside a FileTreePartition of MainActivity it uses the router, otherwise an
 * action on the fragment. The add button reads the fragment's current DirInfo whenever it is
 * bound.
 */
package ru.yandex.blackwolf.ui;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.AddToDiskOption;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.MainActivity;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.routers.VisibilityListener;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.gotomenu.DownloadsMenuItem;
import ru.yandex.blackwolf.ui.gotomenu.OfflineMenuItem;

@AutoFactory
public class FileListActionBar extends MenuOptions {

  private final GenericFileListFragment fragment;

  public FileListActionBar(final GenericFileListFragment fragment,
                    @Provided AnalyticsAgent analyticsAgent,
                    @Provided UserSettings settingsFactory,
                    @Provided VisibilityListener router) {

    super(fragment, R.menu.file_list_action_bar);
    this.fragment = fragment;

    // Both conditions must hold; a FileTreePartition parent in another activity gets the
    // fragment-bound search.
    if (isInMainActivityTree()) {
      addItem(new SearchInDiskOption(router, true));
    } else {
      addItem(new SearchInDiskAction(fragment));
    }

    addItem(new AddButtonItem(analyticsAgent));
    addItem(new SelectItemAction(new MenuItemOption(R.id.switch_to_edit)));

    addItem(new StopUploadAction());

    addItem(new DownloadsMenuItem(fragment, settingsFactory.getTrafficSettings()));
    addItem(new OfflineMenuItem(fragment));
  }

  private boolean isInMainActivityTree() {
    return fragment.getParentFragment() instanceof FileTreePartition && getActivity() instanceof MainActivity;
  }

  private boolean isAddAllowed() {
    // Adding is allowed unless the current folder is read-only.
    return !getDirInfo().getDirectory();
  }

  public DirInfo getDirInfo() {
    // Read through the fragment on every call rather than cached.
    return getFragment().getDirInfo();
  }

  public GenericFileListFragment getFragment() {
    return this.fragment;
  }

  private class AddButtonItem extends AddToDiskOption {

    public AddButtonItem(AnalyticsAgent analyticsAgent) {
      super(analyticsAgent);
    }

    @Override
    protected DirInfo getRootDir() {
      return FileListActionBar.this.getDirInfo();
    }

    @Override
    protected void afterBind() {
      // Runs on each bind, so the enabled state follows the DirInfo of the latest listing.
      target.setEnabled(isAddAllowed());
    }

    @Override
    protected String getAnalyticsEventName() {
      return "add_button";
    }
  }
}
