package ru.yandex.blackwolf.offline;

import com.yandex.disk.client.exceptions.WebdavException;

import java.io.IOException;

import ru.yandex.blackwolf.client.IndexHandler;
import ru.yandex.blackwolf.client.IndexItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.util.PerfTimer;
import ru.yandex.blackwolf.util.transaction.Transaction2;
import ru.yandex.util.FilePath;
import ru.yandex.util.Hash;

/**
 * Writes the items of a parsed index into the offline tables in batches of 100 and counts the
 * items.
 */
public class StoringToDbIndexHandler implements IndexHandler {

    private int itemCount = 0;

    private final OfflineDirsTable indexWriter;
    private final PerfTimer log;
    private final Transaction2 batchWriter;

    public StoringToDbIndexHandler(OfflineDirsTable indexWriter) {
        this.indexWriter = indexWriter;
        log = new PerfTimer("StoringToDbIndexHandler", 100);
        // The transaction commits every 100 steps. It must be closed, which happens in
        // onParsingFinished; if parsing stops early, it stays open.
        batchWriter = new Transaction2(100, indexWriter);
    }

    @Override
    public void onParsingFinished(String rev, String etag) {
        // The revision and etag are stored before the final batch is closed.
        indexWriter.finishIndexing(rev, etag);
        log.log("Parsing of " + itemCount + " item(s) finished");
        batchWriter.close();
    }

    @Override
    public void onItem(IndexItem item) throws IOException, WebdavException {
        // The batch step runs before the item is handled, so every item counts, including ones
        // whose operation matches no case.
        batchWriter.step();

        switch (item.getOperation()) {
            case file_created_or_changed:
                FilePath remote = new FilePath(DiskDatabase.InvitesUri, item.getPath());
                FileRow row = new FileRow().setDirectory(false)
                        .setEtag(item.getEtag()).setMd5(Hash.parse(item.getMd5())).setSha256(Hash.parse(item.getSha256()))
                        .setSize(item.getSize()).setParent(remote.getParentPath()).setName(remote.getName())
                        .setShared(item.isShared()).setReadOnly(item.isReadOnly()).setLastModified(item.getLastModified()).setResourceId(item.getResourceId())
                        .setMimeType(item.getMimeType()).setMediaType(item.getMediaType()).setHasThumbnail(item.hasThumbnail()).setCreationTime(item.getCreationTime());
                indexWriter.insertOrUpdateFile(row);
                break;
            case dir_created_or_changed:
                // Directory paths and deletions are built by prefixing "/disk/", unlike files,
                // which go through FilePath.
                indexWriter.insertOrUpdateDir(item.getEtag(), "/disk/" + item.getPath(),
                        item.isShared(), item.isReadOnly(), item.isPublic(), item.getPublicUrl(), item.getLastModified(), item.getResourceId());
                break;
            case deleted:
                indexWriter.deleteByPath("/disk/" + item.getPath());
                break;
        }

        itemCount++;
        log.logEvery("Parsed " + itemCount + " items");
    }

    /**
     * True once at least one item has been received, even if every one was ignored.
     */
    public boolean hasItems() {
        return itemCount > 0;
    }
}
