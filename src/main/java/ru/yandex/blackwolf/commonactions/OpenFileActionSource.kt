package ru.yandex.blackwolf.commonactions

sealed class OpenFileActionSource {
    object DefaultSource : OpenFileActionSource()
    object OfflineSource : OpenFileActionSource()
    object DirectorySource : OpenFileActionSource()
    object SingleFileSource : OpenFileActionSource()
    object Search : OpenFileActionSource()
    /**
     * Only this source carries data, the feed block the file was opened from; the other sources
     * are singleton objects.
     */
    class SectionSource(val blockId: Long) : OpenFileActionSource()
}
