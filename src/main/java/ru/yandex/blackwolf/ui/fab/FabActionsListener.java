/*
 * Callback interface with one method per action type, each receiving the triggered action object
 * so the implementer can handle it.
 */
package ru.yandex.blackwolf.ui.fab;

public interface FabActionsListener {
    void onAddFilesFromApps(DiskAddFilesFromAppsAction action);
    void onAddFilesFromDevice(DiskAddFilesFromDeviceAction action);
    void onCaptureImage(DiskCaptureImageAction action);
    void onTakeGalleryImage(DiskTakeGalleryImageAction action);
    void onMakeFolder(DiskMakeFolderAction action);
}
