/*
 * Copies a batch of content URIs into import storage in two passes. The first pass reads each
 * URI's display name and opens its stream, drops any URI whose lookup throws, then tells the
 * listener the files are loaded. The second pass writes each open stream to a path from
 * ImportStorage and returns the paths that were written. Names already written in the batch are
 * passed to ImportStorage as reserved, so later files in the same batch avoid them.
 */
package ru.yandex.blackwolf.imports;

import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.util.IoUtils;
import ru.yandex.util.FilePath;

public class ImportHelper {
    /**
     * Pairs a source's display name with its opened stream between the two passes.
     */
    private static class PendingFile {
        String displayName;
        InputStream stream;
    }

    private final PrepareListener listener;
    private final List<Uri> uris;
    private final ImportStorage importStorage;
    private final ContentUriReader contentReader;
    private final FilePath destDir;

    public ImportHelper(ContentUriReader contentReader, List<Uri> uris, FilePath destDir,
                        PrepareListener listener, ImportStorage importStorage)
    {
        this.contentReader = contentReader;
        this.uris = uris;
        this.destDir = destDir;
        this.listener = listener;
        this.importStorage = importStorage;
    }

    /**
     * Returns null without touching storage when the stream is null, and also returns null when
     * the copy fails. In the failure case the input stream is closed.
     */
    private String copyToStorage(PendingFile file, List<String> names) {
        String targetPath = null;
        if (file.stream != null) {
            targetPath = importStorage.createTargetPath(file.displayName, destDir, names);
            try {
                // IoUtils.copy closes both streams; an output that cannot be opened leaves the
                // input to the catch below.
                OutputStream out = new FileOutputStream(targetPath);
                IoUtils.copy(file.stream, out);
            } catch (IOException ex) {
                targetPath = null;
                AppLog.warning("ImportHelper", "loadFile " + file.displayName, ex);
                IoUtils.closeSilently(file.stream);
            }
        }

        return targetPath;
    }

    public List<String> loadAndCopyFiles() {
        // load streams
        List<PendingFile> loaded = new ArrayList<PendingFile>(uris.size());
        for (Uri uri : uris) {
            try {
                PendingFile p = new PendingFile();
                // The name lookup comes before opening, so if openStream fails the entry is
                // dropped after its name was already read.
                p.displayName = contentReader.getDisplayName(uri);
                p.stream = contentReader.openStream(uri);
                loaded.add(p);
            } catch (Exception ex) {
                AppLog.warning("ImportHelper", "prepareForUpload", ex);
            }
        }
        // Called once for each batch, even when no stream opened.
        listener.onFilesLoaded();

        // copy to target dir
        List<String> copiedPaths = new ArrayList<String>(uris.size());
        List<String> names = new ArrayList<String>(uris.size());
        for (PendingFile file : loaded) {
            String path = copyToStorage(file, names);
            if (path != null) {
                copiedPaths.add(path);
                // Only the file name part is reserved, so "/data/up/ab12_photo.jpg" adds
                // "ab12_photo.jpg".
                names.add(new FilePath(path).getName());
            }
        }
        return copiedPaths;
    }

    public interface PrepareListener {
        void onFilesLoaded();
    }
}
