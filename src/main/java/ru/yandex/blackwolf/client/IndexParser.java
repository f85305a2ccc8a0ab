/*
 * Decodes a binary index stream into IndexItem records and hands them one by one to an
 * IndexListener. Each record starts with a varint header whose two low bits choose the operation
 * and whose higher bits are flags. The operation decides which fields follow, then the path, then,
 * for starred entries, times, title and description. Strings are varint-length-prefixed UTF-8 and
 * hashes are fixed-size raw bytes. Parsing ends without error only when the stream ends exactly
 * where a record's header would start.
 */
package ru.yandex.blackwolf.client;

import com.google.common.io.ByteStreams;
import com.yandex.disk.client.exceptions.WebdavException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import ru.yandex.blackwolf.util.CollectionUtils2;

public class IndexParser {

    /**
     * True only when every bit of flag is set in flags; for the single-bit flags used here that is
     * a plain bit test.
     */
    private boolean hasFlag(long flags, long flag) {
        return (flags & flag) == flag;
    }

    /**
     * Returns true when the stream ends before the header's first byte, which marks the normal end
     * of the index. Otherwise it fills the operation and flags into the builder and returns false.
     */
    private boolean readHeader(InputStream dataInputStream, ru.yandex.blackwolf.client.IndexItem.IndexItemBuilder itemBuilder) throws IOException {
        long ret;
        try {
            ret = readVarInt(dataInputStream);
        } catch (EndOfStreamException e) {
            return true;
        }

        // Example: header 517 gives operationType 517 & 3 = 1 (file_created_or_changed) and flags
        // 516 = 512 + 4, so starred and inheritable are set.
        long flags = ret & ~3L;
        long operationType = ret & 3L;
        // The mask keeps operationType in 0–3, and each of those values has a pair in the table
        // passed to switchOn. A null result raises a RuntimeException instead of an IOException.
        ru.yandex.blackwolf.client.IndexItem.Operation operation = (ru.yandex.blackwolf.client.IndexItem.Operation) CollectionUtils2.switchOn((int) operationType, new Object[]{
                0, ru.yandex.blackwolf.client.IndexItem.Operation.deleted,
                1, ru.yandex.blackwolf.client.IndexItem.Operation.file_created_or_changed,
                2, ru.yandex.blackwolf.client.IndexItem.Operation.dir_created_or_changed,
                3, ru.yandex.blackwolf.client.IndexItem.Operation.copied,
                null});
        if (operation == null) {
            throw new RuntimeException("wrong operation (parsing failed)");
        }

        itemBuilder.setOperation(operation);
        // Bit values 4 through 1024 map to the flags in this order; any higher bits stay in flags
        // but are not read.
        itemBuilder.setInheritable(hasFlag(flags, 4L));
        itemBuilder.setShared(hasFlag(flags, 8L));
        itemBuilder.setHidden(hasFlag(flags, 16L));
        itemBuilder.setTrashed(hasFlag(flags, 32L));
        itemBuilder.setReadOnly(hasFlag(flags, 64L));
        itemBuilder.setEncrypted(hasFlag(flags, 128L));
        itemBuilder.setArchived(hasFlag(flags, 256L));
        itemBuilder.setStarred(hasFlag(flags, 512L));
        itemBuilder.setFavorite(hasFlag(flags, 1024L));
        return false;
    }

    /**
     * Reads exactly nBytes or fails: ByteStreams.readFully throws EOFException if the stream ends
     * early.
     */
    private byte[] readBytes(InputStream dataInputStream, int nBytes) throws IOException {
        byte[] bytes = new byte[nBytes];
        ByteStreams.readFully(dataInputStream, bytes);
        return bytes;
    }

    /**
     * Reads a varint byte count, then that many bytes, and decodes them as UTF-8.
     */
    private String readString(InputStream dataInputStream) throws IOException {
        long bytesNumber = readVarInt(dataInputStream);
        // A negative count, possible when the decoded varint sets the long's sign bit, or one
        // above Integer.MAX_VALUE can't describe a single byte array.
        if (bytesNumber < 0 || bytesNumber > Integer.MAX_VALUE) {
            throw new IOException("wrong string length (parsing failed)");
        }
        // The limit stops the read at bytesNumber, so a short stream yields fewer bytes instead of
        // reading into the next field; the check below turns that into EOFException.
        byte[] bytes = ByteStreams.toByteArray(ByteStreams.limit(dataInputStream, bytesNumber));
        if (bytes.length != bytesNumber) {
            throw new EOFException("reached end of stream after reading " + bytes.length
                    + " bytes; " + bytesNumber + " bytes expected");
        }
        return new String(bytes, "UTF-8");
    }

    // Base-128 varint: 7 data bits per byte, least significant group first, high bit marks continuation.
    public long readVarInt(InputStream in) throws IOException {
        long res = 0;
        int i = 0;
        boolean first = true;
        while (true) {
            long b = in.read();
            if (b < 0) {
                // Only an end of stream before the first byte raises EndOfStreamException, which
                // readHeader treats as the finish; ending inside a varint is a plain IOException.
                if (first) throw new EndOfStreamException();
                throw new IOException("read IntEncoding failed");
            }
            first = false;
            // Example: bytes 0x85 0x04 give 5 (0x85 & 0x7F) at shift 0, then 4 << 7 = 512, for a
            // total of 517. The second byte lacks the high bit, so reading stops there.
            res += ((b & 0x7FL) << i);
            i += 7;
            if (!hasFlag(b, 128L)) return res;

        }
    }

    /**
     * Loops until readHeader reports end of stream. Any exception from reading or from the
     * listener stops parsing and propagates, leaving the rest of the stream unread.
     */
    public void parseIndex(InputStream in, IndexListener listener) throws IOException, WebdavException {
        while (true) {
            ru.yandex.blackwolf.client.IndexItem.IndexItemBuilder itemBuilder = new ru.yandex.blackwolf.client.IndexItem.IndexItemBuilder();
            if (readHeader(in, itemBuilder)) return;
            switch (itemBuilder.getOperation()) {
                case file_created_or_changed: {
                    itemBuilder.setEtag(readString(in));
                    // Both hashes are read before the size to match the stream order, and are
                    // stored in the builder after it.
                    byte[] md5 = readBytes(in, 16);
                    byte[] sha = readBytes(in, 32);
                    itemBuilder.setSize(readVarInt(in));
                    itemBuilder.setMd5(md5);
                    itemBuilder.setSha256(sha);
                    break;
                }
                case dir_created_or_changed:
                    itemBuilder.setEtag(readString(in));
                    break;
                // Deleted entries carry no extra fields before the path.
                case deleted:
                    break;
                case copied:
                    itemBuilder.setSourcePath(readString(in));
                    break;
            }
            // Each record, whatever its operation, continues with the path string.
            itemBuilder.setPath(readString(in));
            // Starred entries carry times in seconds, converted to milliseconds here: 1500 seconds
            // becomes 1500000.
            if (itemBuilder.isStarred()) {
                long createdSec = readVarInt(in);
                long modifiedSec = readVarInt(in);
                String title = readString(in);
                String descr = readString(in);
                itemBuilder.setCreated(createdSec * 1000L);
                itemBuilder.setModified(modifiedSec * 1000L);
                itemBuilder.setTitle(title);
                itemBuilder.setDescription(descr);
            }
            listener.onItem(itemBuilder.build());
        }
    }

    /**
     * Extends IOException so it passes through the IOException-typed reading methods; readHeader
     * is the only place that catches it.
     */
    public static class EndOfStreamException extends IOException {
    }
}
