package ru.yandex.blackwolf.download;

/**
 * Слушатель прогресса загрузки файла.
 */
public abstract class TransferProgressListener implements com.yandex.disk.client.ProgressListener {

    /**
     * Вызывается для сообщения о прогрессе копирования файла.
     *
     * @param fileName           имя текущего файла
     * @param bytesLoadedForFile число байт, уже загруженное по файлу
     * @param totalForFile       сумма (число байт) для копирования текущего файла
     */
    public abstract void onFileProgress(String fileName, long bytesLoadedForFile, long totalForFile);

    @Override
    public void updateProgress(long totalBytes, long totalBytesLoaded) {
        // не используется: прогресс сообщается через onFileProgress
    }

    /**
     * Subclasses must implement c(); FileCopier stops copying and throws cancellation when it
     * returns true.
     */
    @Override
    public abstract boolean hasCancelled();
}
