/*
 * Sets dependencies directly on the fields of a DownloadFilesAction that already exists, one
 * static method per dependency, so those fields must be reachable from this package. Each method
 * overwrites its field with whatever it gets, including null; @NonNull covers only the instance.
 * Nothing orders the calls, so a field is unset until its method has run.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.annotation.NonNull;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.service.RequestListener;

// Member injection helpers for DownloadFilesAction.
public final class DownloadFilesActionInjector {

    public static void injectStorage(@NonNull DownloadFilesAction instance, Storage storage) {
        instance.storage = storage;
    }

    public static void injectActionHelper(@NonNull DownloadFilesAction instance, ActionHelper actionHelper) {
        instance.actionHelper = actionHelper;
    }

    /**
     * Writes to the field networkState; the method name says connectivityMonitor, but the
     * NetworkState type decides what goes here.
     */
    public static void injectConnectivityMonitor(@NonNull DownloadFilesAction instance, NetworkState connectivityMonitor) {
        instance.networkState = connectivityMonitor;
    }

    public static void injectDownloader(@NonNull DownloadFilesAction instance, DownloadQueueManager downloader) {
        instance.downloadQueue = downloader;
    }

    /**
     * Receives an EventRegistrar and stores it in eventRegistrar, whatever the method name says.
     */
    public static void injectFileSystem(@NonNull DownloadFilesAction instance, EventRegistrar fileSystem) {
        instance.eventRegistrar = fileSystem;
    }

    public static void injectMediaProvider(@NonNull DownloadFilesAction instance, DiskDatabase mediaProvider) {
        instance.diskDatabase = mediaProvider;
    }

    /**
     * Stores the RequestListener in the field named requestListener.
     */
    public static void injectService(@NonNull DownloadFilesAction instance, RequestListener service) {
        instance.requestListener = service;
    }
}
