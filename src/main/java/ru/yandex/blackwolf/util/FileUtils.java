package ru.yandex.blackwolf.util;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.common.io.ByteSource;
import com.google.common.io.Files;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public final class FileUtils {

  public interface ProgressCallback {
    void postProgress(long total);
  }

  public interface CountingProgressListener extends ProgressCallback {
    /** receives the number of entries in the tree and their total length */
    void onCount(long count, long length);
  }

  /**
   * The method creates single zip file from files, entries and specified output file.
   *
   * @param f       an output file.
   * @param files   files to zip.
   * @param entries pairs of zip entry names with input streams to zip.
   * @return a zipped file.
   * @throws IOException if an error is occurred
   */
  public static File zipFiles(File f, List<File> files, List<Pair<String, ByteSource>> entries) throws IOException {
    // Entry names already written, so repeated file names get distinct entries.
    Set<String> entryNames = new HashSet<>();
    try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
      for (File file : files) {
        String entryName = entryName(file.getName(), entryNames);
        zip.putNextEntry(new ZipEntry(entryName));
        copyFileToStream(file, zip);
      }
      for (Pair<String, ByteSource> entry : entries) {
        // A null stream skips that entry. try-with-resources closes the stream when it is not
        // null.
        try (InputStream is = entry.second.openStream()) {
          if (is == null) {
            continue;
          }
          String entryName = entryName(entry.first, entryNames);
          zip.putNextEntry(new ZipEntry(entryName));
          copyStream(is, zip);
        }
      }
    }
    return f;
  }

  private static String entryName(String name, Set<String> entries) {
    return FileNameWithExt.makeUnique(name, entries);
  }

  /**
   * An empty query lists the whole tree, directories included. Otherwise only files whose names
   * contain the query are returned.
   */
  public static List<File> findFiles(File dir, String query) {
    if (query.isEmpty()) {
      return listAll(dir, false);
    }
    List<File> files = new ArrayList<>();
    collectMatching(dir, query, files);
    return files;
  }

  /**
   * Depth-first listing: each directory comes right before its contents. A directory that can't be
   * listed adds nothing.
   */
  public static List<File> listAll(File rootDir, boolean includeRoot) {
    List<File> fileList = new ArrayList<>();
    if (includeRoot) {
      fileList.add(rootDir);
    }
    File[] files = rootDir.listFiles();
    if (files == null) {
      return fileList;
    }
    for (File file : Arrays.asList(files)) {
      fileList.add(file);
      if (file.isDirectory()) {
        fileList.addAll(listAll(file, false));
      }
    }
    return fileList;
  }

  /**
   * Copies fromCache into toDropboxDir/toFolderName; despite the name, the source is not deleted.
   */
  public static void moveDir(
      File fromCache,
      File toDropboxDir,
      String toFolderName,
      Set<File> skipped,
      CountingProgressListener progressCallback) throws IOException {
    if (!fromCache.exists()) {
      // nothing to move
      return;
    }
    File toDir = new File(toDropboxDir, toFolderName);
    if (!toDir.exists() && !toDir.mkdirs()) {
      throw new IOException("moveDir: " + toDir + " exists = " + toDir.exists() + " isDir" + toDir.isDirectory());
    }
    if (!toDir.isDirectory()) {
      throw new IOException("moveDir: " + toDir + " exists = " + toDir.exists() + " isDir" + toDir.isDirectory());
    }
    copyTo(fromCache, toDir, skipped, progressCallback);
  }

  public static void copyTo(
      File copySrc,
      File copyDest,
      @Nullable Set<File> skipped,
      CountingProgressListener progressListener) throws IOException {
    String rootPath = copySrc.getAbsolutePath();
    long progressLength = 0L;
    // Paths below copySrc are walked parents first, so every directory exists before its children
    // are copied.
    for (File f : Files.fileTraverser().depthFirstPreOrder(copySrc)) {
      if (DebugFlags.VERBOSE) {
        AppLog.verbose("Files", "copyTo: from: " + f);
      }

      // Removes the source root prefix to get the relative path, then rebases it under copyDest.
      File dstFile = new File(copyDest, f.getAbsolutePath().replaceFirst(Pattern.quote(rootPath), ""));
      if (DebugFlags.VERBOSE) {
        AppLog.verbose("Files", "copyTo: to: " + dstFile);
      }

      if (skipped != null && (skipped.contains(dstFile) || skipped.contains(f))) {
        continue;
      }

      if (f.isDirectory()) {
        if (!dstFile.exists()) {
          boolean mkdir = dstFile.mkdir();
          if (!mkdir) {
            throw new IOException("Unable to create folder " + dstFile);
          }
        }
      } else {
        long length = f.length();
        // Progress is the running total of bytes copied so far, counted before this file's copy.
        progressLength += length;
        if (progressListener != null) {
          progressListener.postProgress(progressLength);
          if (DebugFlags.VERBOSE) {
            AppLog.verbose("Files", "copyTo: from: " + f + " length=" + length + " progressLength=" + progressLength);
          }
        }

        Files.copy(f, dstFile);
      }
    }
  }

  private static void copyFileToStream(File src, OutputStream out) throws IOException {
    try (Source source = Okio.source(src)) {
      writeSource(source, out);
    }
  }

  private static void collectMatching(File root, String query, List<File> files) {
    File[] more = root.listFiles();
    if (more == null) {
      return;
    }
    for (File entry : more) {
      if (entry.isDirectory()) {
        collectMatching(entry, query, files);
      } else if (entry.getName().contains(query)) {
        files.add(entry);
      }
    }
  }

  /**
   * The count includes directories and the root itself; size adds up only file lengths.
   */
  public static void measure(File path, FileUtils.CountingProgressListener listener) {
    long count = 0;
    long size = 0;
    for (File file : Files.fileTraverser().depthFirstPreOrder(path)) {
      count++;
      if (!file.isDirectory()) {
        size += file.length();
      }
    }
    listener.onCount(count, size);
  }

  /**
   * Renames first so the old path is free at once; if the rename fails, the original is deleted in
   * place.
   */
  public static void deleteTree(File path, ProgressCallback progressListener) throws IOException {
    File tmp = renameForDrop(path);
    removeFileTree(tmp, progressListener);
  }

  private static void copyStream(final InputStream is, final OutputStream os) throws IOException {
    try (Source source = Okio.source(is)) {
      writeSource(source, os);
    }
  }

  private static void writeSource(Source source, OutputStream os) throws IOException {
    // The sink is flushed but not closed, so the caller's stream stays open for more zip entries.
    BufferedSink dest = Okio.buffer(Okio.sink(os));
    dest.writeAll(source);
    dest.flush();
  }

  /**
   * Deletes the contents of a directory, as opposed to the directory/file itself
   *
   * @return true for success, false for failure
   */
  public static boolean deleteContents(@Nullable File path) {
    boolean result = true;
    if (path == null) {
      return true;
    }
    File[] files = path.listFiles();
    if (files == null) {
      return result;
    }
    // Contents go before the directory holding them, since delete() fails on a non-empty
    // directory.
    for (File file : files) {
      if (file.isDirectory()) {
        result &= deleteContents(file);
      }
      result &= file.delete();
    }
    return result;
  }

  /**
   * Writes the contents of {@link File}. Method assumes to write content only to files with strict mime type, so
   * default charset must match content charset.
   *
   * @param file    {@link File} to write contents
   * @param content content to write
   */
  public static void writeText(File file, String content) {
    // Failures of mkdirs and createNewFile are ignored; only a write failure is logged, and it is
    // never thrown.
    File dirTo = new File(file.getParent());
    //noinspection ResultOfMethodCallIgnored
    dirTo.mkdirs();
    try {
      //noinspection ResultOfMethodCallIgnored
      file.createNewFile();
      Files.write(
          content,
          file,
          Charset.defaultCharset());
    } catch (IOException e) {
      AppLog.warning("Files", "writing failed: " + file.getPath());
    }
  }

  public static void removeFileTree(File treeRoot, ProgressCallback progressListener) throws IOException {
    if (!treeRoot.exists()) {
      // file or tree does not exist
      return;
    }
    long removeCount = 0L;
    // Children come before parents in this walk, so directories are empty when their turn to be
    // deleted comes.
    for (final File file : Files.fileTraverser().depthFirstPostOrder(treeRoot)) {
      if (progressListener != null) {
        progressListener.postProgress(++removeCount);
      }
      boolean deleted = file.delete();
      AppLog.verbose("Files", "removeFileTree: " + file + " : " + deleted);
      if (!deleted) {
        throw new IOException("Unable to delete " + file);
      }
    }
  }

  /**
   * Deletes a directory or file recursively (all contents, and above)
   *
   * @return true for success, false for failure
   */
  public static boolean deleteRecursively(@Nullable File path) {
    // The path itself is deleted only if all of its contents were.
    return deleteContents(path) && (path == null || path.delete());
  }

  /**
   * Returns the new location, or src unchanged when any step fails.
   */
  public static File renameForDrop(File src) {
    File dst;
    try {
      dst = File.createTempFile(src.getName(), null, new File(src.getParent()));
    } catch (IOException e) {
      AppLog.warning("Files", "renameCacheToDrop", e);
      return src;
    }

    // The temp file only reserves a unique name; it is deleted so src can be renamed onto it.
    if (!dst.delete()) {
      AppLog.warning("Files", "renameCacheToDrop: delete failed: " + dst);
      return src;
    }
    if (!src.renameTo(dst)) {
      AppLog.warning("Files", "renameCacheToDrop: renameTo failed: " + src + " to " + dst);
      return src;
    }
    return new File(dst.getAbsolutePath());
  }

  /**
   * Reads contents from the {@link File}. Method assumes to read only strict mime type file, so default charset must
   * match file charset.
   *
   * @param file {@link File} to read
   * @return content as a {@link String}, or null if the file does not exist or cannot be read
   */
  @Nullable
  public static String readText(File file) {
    try {
      if (file.exists()) {
        return Files.toString(file, Charset.defaultCharset());
      } else {
        return null;
      }
    } catch (IOException e) {
      AppLog.warning("Files", "reading failed: " + file.getPath());
      return null;
    }
  }

  public static long sizeOf(File file) {
    return com.google.common.collect.Iterables.size(Files.fileTraverser().depthFirstPreOrder(file));
  }
}
