/*
 * Contract for one stage of a download, run through execute. A stage may throw any of a range of
 * client, server, storage and cancellation exceptions, so callers must handle each checked type.
 * getLocalPath exposes the local file path the stage works with.
 */
package ru.yandex.blackwolf.download;

import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;

import java.io.IOException;

public interface DownloadStep {
    /**
     * Every listed exception is checked, so a new type added here must be handled or declared by
     * each caller.
     */
    boolean execute() throws IOException, UnknownServerWebdavException, PreconditionFailedException,
            WebdavNotAuthorizedException, WebdavUserNotInitialized, ServerWebdavException,
            CancelledDownloadException, DownloadNoSpaceAvailableException, WebdavClientInitException,
            RemoteFileNotFoundException, RangeNotSatisfiableException,
            FileModifiedException, StorageNameException;

    /**
     * The local file path this step uses.
     */
    String getLocalPath();
}
