/*
 * WebdavException that records a file or folder name together with the message of the exception it
 * wraps.
 */
package ru.yandex.blackwolf.download;

import com.yandex.disk.client.exceptions.WebdavException;

public class StorageNameException extends WebdavException {

    private final String name;

    private final String errorMessage;

    public StorageNameException(String name, Exception e) {
        super(e);

        this.name = name;
        // Captured at construction, so getErrorMessage returns null when the wrapped exception had
        // no message; a null e throws here.
        this.errorMessage = e.getMessage();
    }

    /**
     * Имя файла или папки.
     */
    public String getName() {
        return name;
    }

    /**
     * Сообщение исходного исключения.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
