package ru.yandex.blackwolf.commonactions

sealed class OpenFileActionSource {
    object DefaultSource : OpenFileActionSource()
    object OfflineSource : OpenFileActionSource()
    object DirectorySource : OpenFileActionSource()
    object SingleFileSource : OpenFileActionSource()
    object SearchSource : OpenFileActionSource()
    /**
     * Only this source carries data; the other sources are singleton objects.
     */
    class SectionSource(val bytes: Long) : OpenFileActionSource()
}
