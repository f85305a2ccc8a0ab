/*
 * Maps a directory path to the icon type shown for it, using the special folder paths read from
 * UserSettings. The map is filled on the first getIconType call and reused after that, so the
 * settings are read once per instance.
 */
package ru.yandex.blackwolf.ui;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.UserSettings;

public class DirectoryIconResolver {
    private final UserSettings settings;
    private final PhotostreamDirDisabledToggle cameraUploadsPolicy;
    private final Map<String, DirectoryViewModel.DirectoryIconType> iconTypes = new HashMap<>();

    @Inject
    public DirectoryIconResolver(UserSettings settings, PhotostreamDirDisabledToggle cameraUploadsPolicy) {
        this.settings = settings;
        this.cameraUploadsPolicy = cameraUploadsPolicy;
    }

    private void populateIcons() {
        FolderSettings folderSettings = settings.getTrafficSettings();
        // The camera-uploads icon is added only while the toggle reports disabled; otherwise that
        // folder gets no special icon.
        if (!cameraUploadsPolicy.getEnabled()) {
            iconTypes.put(folderSettings.getPhotostreamFolderPath(), DirectoryViewModel.DirectoryIconType.CAMERA_UPLOADS);
        }
        iconTypes.put(folderSettings.getScreenshotsFolderPath(), DirectoryViewModel.DirectoryIconType.SCREENSHOTS);
        iconTypes.put(folderSettings.getSocialFolderPath(), DirectoryViewModel.DirectoryIconType.SOCIAL);
    }

    public DirectoryViewModel.DirectoryIconType getIconType(String path) {
        // populateIcons always adds at least one entry, so this runs only on the first call; a
        // path not in the map returns null.
        if (iconTypes.isEmpty()) {
            populateIcons();
        }
        return iconTypes.get(path);
    }
}
