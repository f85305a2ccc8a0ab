package ru.yandex.blackwolf.photoslice

import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.service.Command

class PreviewsDownloadStarter @Inject constructor(private val previewsDownloaderProvider: Provider<PreviewsDownloader>) : Command<StartLoadPreviewsCommandRequest> {

    @Volatile
    private var downloader: PreviewsDownloader? = null

    /**
     * Synchronized so two overlapping requests cannot each start a downloader; the previous one is
     * always stopped before its replacement starts.
     */
    @Synchronized
    override fun execute2(request: StartLoadPreviewsCommandRequest) {
        downloader?.stop()

        val downloader = previewsDownloaderProvider.get()
        downloader.start()
        this.downloader = downloader
    }
}
