package ru.yandex.blackwolf;

import com.google.common.io.Files;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.Preconditions2;

/**
 * Copies the app's database files into an external "db" folder and reports the outcome as a
 * StatusMessageEvent. execute resolves the destination, empties it through clearDirectory, and
 * then copies with copyFileInto. It copies either every file in the database directory except
 * journals, or only "disk" and "trash.db", depending on BuildFlags.copyWholeDbDir. Any IOException
 * along the way is logged and turns the message into a failure notice, so exactly one event is
 * posted per call.
 */
public class CopyDiskDatabaseCommand implements Command<CopyDiskDatabaseCommandRequest> {

    /**
     * Skips files whose names end in "-journal". For example, "disk-journal" is excluded and
     * "disk" is copied.
     */
    private static final FilenameFilter journalFilter = (dir, name) -> !name.endsWith("-journal");
    private final Storage storage;
    private final EventSink bus;

    @Inject
    CopyDiskDatabaseCommand(Storage storage, EventSink bus) {
        this.storage = storage;
        this.bus = bus;
    }

    /**
     * Creates the folder if it is missing, then fails if the path is not a directory or is not
     * writable. It deletes each direct child, and a child that cannot be deleted, such as a
     * non-empty subdirectory, aborts the copy with an IOException.
     */
    private void clearDirectory(File directory) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create dir " + directory);
        }

        if (!directory.isDirectory()) {
            throw new IOException("dest is not dir " + directory);
        }

        if (!directory.canWrite()) {
            throw new IOException("cannot write to " + directory);
        }

        File[] children = directory.listFiles();

        for (File file : children) {
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    /**
     * The destination keeps the source's file name. A missing source throws an IOException with no
     * message, which execute catches like any other copy error.
     */
    private void copyFileInto(File file, File destDir) throws IOException {
        File destFile = new File(destDir, file.getName());
        if (!file.exists()) {
            throw new IOException();
        }
        Files.copy(file, destFile);
    }

    @Override
    public void execute(CopyDiskDatabaseCommandRequest action) {
        String message;
        File dest = storage.getExternalFilesDir("db");

        // The success text is set first and replaced only in the catch block, so reaching the post
        // without an exception means every step succeeded.
        message = "disk db was copied successfully to " + dest;

        try {
            // A null destination is raised as an IOException so that it goes through the same
            // failure path and message as any other error.
            if (dest == null) {
                throw new IOException("external files dir is unavailable");
            }
            clearDirectory(Preconditions2.checkNotNull(dest));
            if (BuildFlags.copyWholeDbDir) {
                // A dummy database name is resolved only to take its parent, the directory that
                // holds all database files.
                File dbDir = storage.getDatabaseFile("_").getParentFile();
                File[] files = dbDir.listFiles(journalFilter);
                for (File file : files) {
                    copyFileInto(file, dest);
                }
            } else {
                copyFileInto(storage.getDatabaseFile("disk"), dest);
                copyFileInto(storage.getDatabaseFile("trash.db"), dest);
            }

        } catch (IOException e) {
            AppLog.error("CopyDiskDatabaseCommand", "Copy DB exception", e);
            message = "Copying of db was failed";
        }

        // Runs on both the success and the failure path, so listeners always receive exactly one
        // status message.
        bus.post(new StatusMessageEvent(message));
    }
}
