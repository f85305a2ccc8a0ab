/*
 * Builds the SettingsData for the settings screen: the active account's title and subtitle,
 * whether the import storage has files, the storage volumes that lie under known storages with
 * their total size, and the badge visibility. The constructor adds two observers to the loader,
 * one of them given the EventRegistrar. The two @Subscribe handlers mark the content as changed so
 * that the data can be built again.
 */
package ru.yandex.blackwolf.settings;

import android.content.Context;

import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.account.Account3;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.badge.BadgeVisibilityCommandRequest;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;

public class SettingsLoader extends MultiObserverLoader<SettingsData> implements Subscriber2 {
    private final Storage storage;
    private final ImportStorage importer;
    private final StorageList autoUploadObserver;
    private final Credentials2 credentials;
    private final CredentialsManager credentialsManager;
    private final BadgeState badgeCounter;

    @Inject
    public SettingsLoader(Context context, Credentials2 credentials, EventRegistrar eventRegistrar, Storage storage, ImportStorage importer, CredentialsManager credentialsManager, StorageList autoUploadObserver, BadgeState badgeCounter) {
        super(context);
        this.storage = storage;
        this.importer = importer;
        this.autoUploadObserver = autoUploadObserver;
        this.addObserver(new MultiObserverLoader.ValueHolder());
        this.addObserver(new MultiObserverLoader.ServiceTask(this, eventRegistrar));
        this.credentials = credentials;
        this.credentialsManager = credentialsManager;
        this.badgeCounter = badgeCounter;
    }

    /**
     * Matches volumes against storages: every storage whose path is a prefix of a volume's path
     * yields one item for that volume, so a volume can give zero, one or several items. For
     * example, with volumes A and B, where A matches one storage and B matches two, the items are
     * A, B, B; if B is the current volume, selectedIndex is 1.
     */
    private void fillSettingsData(SettingsData data) {
        boolean hasFiles = this.importer.hasFiles();
        List<Storage.VolumeInfo> allVolumes = this.storage.getAllVolumes();
        Storage.VolumeInfo selectedVolume = this.storage.getVolumeInfo();
        ArrayList<StorageVolumeInfo> items = new ArrayList<StorageVolumeInfo>(allVolumes.size());
        List<StorageList.StorageInfo> allStorages = this.autoUploadObserver.getAllStorages();
        int selectedIndex = 0;
        for (int index = 0; index < allVolumes.size(); ++index) {
            Storage.VolumeInfo volumeInfo = allVolumes.get(index);
            int firstItem = items.size();
            for (StorageList.StorageInfo storageInfo : allStorages) {
                String volumePath = volumeInfo.getPath();
                if (!volumePath.startsWith(storageInfo.getPath())) continue;
                // File.getTotalSpace returns 0 when the path does not name a partition, so such an
                // item carries a size of 0.
                long totalSpace = new File(volumePath).getTotalSpace();
                items.add(new StorageVolumeInfo(volumeInfo, totalSpace, storageInfo.isRemovable()));
            }
            // If the current volume yields no items, selectedIndex keeps its earlier value, which
            // is 0 unless an earlier volume with the same path set it.
            if (!selectedVolume.getPath().equals(volumeInfo.getPath())) continue;
            // selectedIndex counts positions in items, pointing at the first item of this volume.
            if (items.size() > firstItem) selectedIndex = firstItem;
        }
        data.setFlag(hasFiles).setItems(items).setSelectedIndex(selectedIndex);
    }

    /**
     * The title is null when there is no active account; it is then passed along with the
     * Credentials2 account name to StringUtils2.defaultIfNull, and the result goes through
     * Preconditions2.checkNotNull before it is set. The subtitle is set as is, so it stays null
     * when there is no active account.
     */
    public SettingsData buildSettingsData() {
        SettingsData data = new SettingsData();
        this.fillSettingsData(data);
        Account3 account = (Account3)this.credentialsManager.getActiveAccountInfo();
        String title = account != null ? account.getDisplayName() : null;
        data.setTitle(Preconditions2.checkNotNull(StringUtils2.defaultIfNull(title, this.credentials.getAccountName())));
        String subtitle = account != null ? account.getSubtitle() : null;
        data.setSubtitle(subtitle);
        data.setEnabled(this.badgeCounter.isVisible());
        return data;
    }

    /**
     * Each background load builds a fresh SettingsData rather than updating the previous one.
     */
    @Override
    public SettingsData loadInBackground() {
        return this.buildSettingsData();
    }

    /**
     * Both handlers only signal that the content changed, so a badge visibility request or a
     * Scrolled event lets the loader build SettingsData again.
     */
    @Subscribe
    public void on(BadgeVisibilityCommandRequest event) {
        this.onContentChanged();
    }

    @Subscribe
    public void on(Events.Scrolled event) {
        this.onContentChanged();
    }
}
