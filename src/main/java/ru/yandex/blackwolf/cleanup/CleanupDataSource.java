/*
 * Methods only, with no state. getTitleWithSize takes a byte count; every other method takes no
 * argument and returns a fixed text.
 */
package ru.yandex.blackwolf.cleanup;

/**
 * The texts the cleanup dialog shows.
 */
public interface CleanupDataSource {
    String getDefaultTitle();

    String getTitleWithSize(long size);

    String getWaitingMessage();

    String getCancelLabel();

    String getCloseLabel();

    String getNothingToCleanMessage();

    String getWaitForAutouploadMessage();

    String getCleanLabel();

    String getClearMessage();

    String getNoOldFilesMessage();
}
