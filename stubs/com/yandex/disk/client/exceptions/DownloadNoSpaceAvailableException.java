/*
 * Stand-in for com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException of the maker's
 * WebDAV client library (not served). Written from its callers (ru.yandex.blackwolf download/*,
 * commonactions/ExportCachedFilesCommand): there is no room on the device for the file to be written.
 */
package com.yandex.disk.client.exceptions;

public class DownloadNoSpaceAvailableException extends WebdavException {

    private final String destinationPath;
    private final long length;

    public DownloadNoSpaceAvailableException(String destinationPath, long length) {
        super("no space for " + length + " bytes in " + destinationPath);
        this.destinationPath = destinationPath;
        this.length = length;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public long getLength() {
        return length;
    }
}
