/*
 * Writes a streamed index of disk items into OfflineDirsTable. Each onItem call upserts a file or
 * directory row, or deletes a row by path, inside a Transaction2 that groups writes into batches.
 * onEtag stores the directory's etag and closes the transaction, so it must come after the last
 * item. hasItems then tells whether any item arrived.
 */
package ru.yandex.blackwolf.offline;

import com.yandex.disk.client.exceptions.WebdavException;

import java.io.IOException;

import ru.yandex.blackwolf.client.IndexListener;
import ru.yandex.blackwolf.client.IndexItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.util.PerfTimer;
import ru.yandex.blackwolf.util.transaction.Transaction2;
import ru.yandex.util.FilePath;
import ru.yandex.util.Hash;

public class StoringToDbIndexHandler implements IndexListener {

    /**
     * Counts every item passed to onItem, including those whose operation matches no case. It
     * feeds the log messages and hasItems.
     */
    private int itemCount = 0;

    private final OfflineDirsTable indexWriter;
    private final PerfTimer log;
    private final Transaction2 batchWriter;

    public StoringToDbIndexHandler(OfflineDirsTable indexWriter) {
        this.indexWriter = indexWriter;
        log = new PerfTimer("StoringToDbIndexHandler", 100);
        // The transaction commits every 100 steps. It must be closed, which happens in
        // onEtag; if parsing stops early, it stays open.
        batchWriter = new Transaction2(100, indexWriter);
    }

    @Override
    public void onEtag(String dir, String etag) {
        // The directory's etag is stored before the final batch is closed.
        indexWriter.updateEtag(dir, etag);
        log.log("Parsing of " + itemCount + " item(s) finished");
        batchWriter.close();
    }

    @Override
    public void onItem(IndexItem item) throws IOException, WebdavException {
        // The transaction step is counted before the item is handled, so every item counts toward
        // a batch even if it writes nothing.
        batchWriter.onOperation();

        switch (item.getOperation()) {
            case file_created_or_changed:
                // Files are placed under DiskDatabase.diskRoot, while directories and deletions
                // build their path with the literal "/disk/" prefix.
                FilePath remote = new FilePath(DiskDatabase.diskRoot, item.getPath());
                // Both hashes are parsed from the item's strings. Parent and name are split from
                // the full remote path, so a row stores its location in two parts.
                FileIndexRowBuilder row = new FileIndexRowBuilder().setDir(false)
                        .setMd5(Hash.parse(item.getMd5())).setSha256(Hash.parse(item.getSha256()))
                        .setFileSize(item.getSize()).setParent(remote.getParentPath()).setName(remote.getName())
                        .setSharedDir(item.isShared()).setReadOnly(item.isReadOnly());
                indexWriter.upsert(row);
                break;
            case dir_created_or_changed:
                FilePath dir = new FilePath("/disk/" + item.getPath());
                indexWriter.upsert(new FileIndexRowBuilder().setDir(true).setParent(dir.getParentPath()).setName(dir.getName())
                        .setSharedDir(item.isShared()).setReadOnly(item.isReadOnly()));
                break;
            case deleted:
                // Deletion needs only the path; no row builder is made.
                indexWriter.deleteByPath("/disk/" + item.getPath());
                break;
        }

        // Runs for every item, matched or not, so itemCount equals the number of onItem calls that
        // did not throw.
        itemCount++;
        log.logEvery("Parsed " + itemCount + " items");
    }

    /**
     * True once at least one onItem call has completed; it stays false if only onEtag was
     * received.
     */
    public boolean hasItems() {
        return itemCount > 0;
    }
}
