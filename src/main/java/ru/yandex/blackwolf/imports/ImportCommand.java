/*
 * Executes an import request: it turns a list of source URIs into local file paths, posts progress
 * events and queues the paths for upload. If the first URI is a supported content URI, the whole
 * list goes through ImportHelper, which copies the content into import storage and calls back
 * onFilesLoaded. Otherwise each URI is handled by its scheme: file URIs are used in place and
 * content URIs are copied through ImportUtils. The resulting paths are sent as one
 * QueueUploadsCommandRequest over the command bus.
 */
package ru.yandex.blackwolf.imports;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;
import ru.yandex.util.FilePath;

public class ImportCommand implements ImportHelper.PrepareListener,
        Command<ImportCommandRequest>
{
    private final RequestListener commandBus;
    private final EventSink eventBus;
    private final Context context;
    private final ImportStorage importStorage;
    private final ContentUriReader contentReader;

    @Inject
    public ImportCommand(Context context, EventSink eventBus, ImportStorage importStorage,
                         ContentUriReader contentReader, RequestListener commandBus)
    {
        this.context = context;
        this.importStorage = importStorage;
        this.contentReader = contentReader;
        this.eventBus = eventBus;
        this.commandBus = commandBus;
    }

    /**
     * ImportHelper calls this once all streams are opened and before any copying. It posts the
     * same Unpinned event that the scheme-by-scheme branch posts after its loop.
     */
    @Override
    public void onFilesLoaded() {
        eventBus.post(new Events.Unpinned());
    }

    private String resolveGalleryUri(Context context, Uri sourceFileUri, FilePath destinationDir) {
        String uploadDir = destinationDir.toString();
        return ImportUtils.copyGalleryImage(sourceFileUri, context, uploadDir);
    }

    private void prepareForUpload(List<Uri> sourceFileNames, FilePath destinationDir,
                                  boolean replaceExisting, boolean quiet)
    {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImportCommand", "prepareForUpload: " + sourceFileNames.size());
        }

        // Only the first URI decides the branch, so a list of mixed kinds follows the first URI's
        // path. An empty list takes the else branch, collects nothing and queues nothing.
        int shift = sourceFileNames.size();
        List<String> readyToUpload = null;
        if (shift > 0 && contentReader.isSupportedContentUri(sourceFileNames.get(0))) {
            readyToUpload = new ImportHelper(contentReader, sourceFileNames, destinationDir, this,
                    importStorage).loadAndCopyFiles();
        } else {
            readyToUpload = new ArrayList<String>(sourceFileNames.size());
            for (Uri sourceUri : sourceFileNames) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("ImportCommand", "uri " + sourceUri);
                }

                String scheme = sourceUri.getScheme();
                // Any scheme other than file or content is skipped and adds no entry.
                if ("file".equals(scheme)) {
                    String fileName = sourceUri.getPath();
                    if (DebugFlags.DEBUG) {
                        AppLog.verbose("ImportCommand", "fileName " + fileName);
                    }

                    readyToUpload.add(fileName);
                } else if ("content".equals(scheme)) {
                    // The returned path is added even when it is null, so it still counts toward
                    // the size compared below.
                    String result = resolveGalleryUri(context, sourceUri, destinationDir);
                    readyToUpload.add(result);
                }
            }

            eventBus.post(new Events.Unpinned());
        }

        if (DebugFlags.DEBUG) {
            AppLog.verbose("ImportCommand", "prepareForUpload: " + readyToUpload.size() + " of " + shift);
        }

        // Enabled is true whenever the number of collected entries differs from the number of
        // URIs. For example, three URIs with one using an http scheme give two entries and true.
        eventBus.post(new Events.EnabledSet().setEnabled(readyToUpload.size() != shift));

        if (!quiet) {
            eventBus.post(new Events.UploadRetried());
        }

        // Nothing is sent over the command bus when no path is ready.
        if (!readyToUpload.isEmpty()) {
            queueUploads(readyToUpload, destinationDir, replaceExisting, quiet);
        }
    }

    private void queueUploads(List<String> files, FilePath destinationDir,
                              boolean replaceExisting, boolean quiet)
    {
        commandBus.onRequest(new QueueUploadsCommandRequest(files,
                destinationDir.toString(), replaceExisting, quiet));
    }

    @Override
    public void execute(ImportCommandRequest request) {
        prepareForUpload(request.getUris(), request.getDestination(), request.isReplaceExisting(),
                request.isQuiet());
    }
}
