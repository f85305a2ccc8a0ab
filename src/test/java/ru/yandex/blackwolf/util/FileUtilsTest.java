/*
 * Checks FileUtils helpers in a temporary folder: zipping files whose names collide, measuring a
 * tree's entry count and byte total, removing a tree with a progress count, and a text round trip
 * where a missing file reads as null.
 */
package ru.yandex.blackwolf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.google.common.io.ByteSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the subfolder path under the temporary root, with any missing parents, and writes
     * the text to a file named there.
     */
    private File write(String dir, String name, String text) throws IOException {
        File parent = new File(folder.getRoot(), dir);
        parent.mkdirs();
        File file = new File(parent, name);
        FileUtils.writeText(file, text);
        return file;
    }

    @Test
    public void zipGivesRepeatedNamesTheirOwnEntries() throws IOException {
        File first = write("one", "a.txt", "first");
        // Same file name in a different folder, so both files would need the same entry name in
        // the zip.
        File second = write("two", "a.txt", "second");
        List<Pair<String, ByteSource>> extra = Collections.singletonList(
                Pair.create("a.txt", ByteSource.wrap("third".getBytes(Charset.defaultCharset()))));

        // The extra byte source, also named "a.txt", is written after the two files.
        File zip = FileUtils.zipFiles(new File(folder.getRoot(), "out.zip"), Arrays.asList(first, second), extra);

        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                names.add(entry.getName());
            }
        }
        // Each repeated name gets a counter suffix before the extension, in write order: a.txt,
        // a(1).txt, a(2).txt.
        assertEquals(Arrays.asList("a.txt", "a(1).txt", "a(2).txt"), names);
    }

    @Test
    public void measureCountsEveryEntryButAddsOnlyFileLengths() throws IOException {
        write("root/sub", "x", "abc");
        write("root", "y", "hello");
        final long[] result = new long[2];

        FileUtils.measure(new File(folder.getRoot(), "root"), new FileUtils.CountingProgressListener() {
            @Override
            public void onCount(long count, long length) {
                result[0] = count;
                result[1] = length;
            }

            @Override
            public void postProgress(long total) {
            }
        });

        // Four entries are counted: root, sub, x and y, so the starting folder and subfolders
        // count too.
        assertEquals(4, result[0]);
        // Only file contents add length: "abc" (3) plus "hello" (5) is 8.
        assertEquals(8, result[1]);
    }

    @Test
    public void removeFileTreeDeletesChildrenBeforeTheirFolders() throws IOException {
        write("tree/a/b", "f", "1");
        File tree = new File(folder.getRoot(), "tree");
        final long[] removed = new long[1];

        // The listener receives the running total of removed entries.
        FileUtils.removeFileTree(tree, total -> removed[0] = total);

        assertFalse(tree.exists());
        // Four removals: f, b, a, then tree itself.
        assertEquals(4, removed[0]);
    }

    @Test
    public void textRoundTripsAndAMissingFileReadsAsNull() throws IOException {
        File file = write("t", "note", "text");

        assertEquals("text", FileUtils.readText(file));
        // A file that does not exist reads as null instead of throwing.
        assertNull(FileUtils.readText(new File(folder.getRoot(), "missing")));
    }
}
