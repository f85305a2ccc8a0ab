/*
 * Maps file extensions to FileTypeIcon resource ids through one companion registry, which is built
 * when the companion is first initialized. The registry starts from FileIcons.extensionIcons.
 * Fixed video, music, image and text extensions are added next, then every key from two bundled
 * properties files. A lookup first tries the registry by extension. forNameOrExtension then falls
 * back to FileIcons.typeIcons by name, and both lookups end at FileIcons.unknownIcon.
 */
package ru.yandex.blackwolf.util

import java.util.Enumeration
import java.util.Locale
import java.util.Properties
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.ad.AppResources
import ru.yandex.blackwolf.util.FileIcons.IconMap
import ru.yandex.blackwolf.util.FileIcons.IconMap.IconMapBuilder

class FileTypeIcon(private val iconRes: Int) {

    fun getIconRes(): Int = iconRes

    companion object {

        @JvmStatic
        val registry = IconMap {

            // The shared extension map goes in before the additions below.
            putAll(FileIcons.extensionIcons)

            val videoIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_video)
            putIcon(videoIcon, "flc")
            putIcon(videoIcon, "3gp")
            putIcon(videoIcon, "ts")
            putIcon(videoIcon, "m2ts")
            putIcon(videoIcon, "3g2")
            putIcon(videoIcon, "m4v")
            putIcon(videoIcon, "m2v")

            val musicIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_music)
            putIcon(musicIcon, "aiff")
            putIcon(musicIcon, "aif")
            putIcon(musicIcon, "mid")

            val imgIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_img)
            putIcon(imgIcon, "svg")
            putIcon(imgIcon, "mpo")
            putIcon(imgIcon, "jp2")

            // mht gets the same txt resource that txtIcon uses below.
            val webIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_txt)
            putIcon(webIcon, "mht")

            val txtIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_txt)
            putIcon(txtIcon, "log")
            putIcon(txtIcon, "text")

            // Only the property keys are used as extensions, and every key from one file gets the
            // single icon id passed here.
            loadProperties(this, "/source-file-extensions.properties", AppResources.IconResources.ic_filetype_icon_txt)
            loadProperties(this, "/font-file-extensions.properties", AppResources.IconResources.ic_filetype_icon_fonts)
        }

        @JvmStatic
        fun resetRegistry() = reset()

        // Does nothing; a call only makes sure the registry above has been built.
        private fun reset() {}

        @JvmStatic
        fun forExtension(extension: String?): FileTypeIcon =
            findInRegistry(extension) ?: FileIcons.unknownIcon

        @JvmStatic
        fun forNameOrExtension(name: String?, extension: String?): FileTypeIcon =
            findInRegistry(extension) ?: findFallback(name) ?: FileIcons.unknownIcon

        private fun findInRegistry(extension: String?): FileTypeIcon? =
            extension?.let { registry.findIcon(it) }

        private fun findFallback(name: String?): FileTypeIcon? =
            name?.let { FileIcons.typeIcons.findIcon(it) }

        private fun loadProperties(builder: IconMapBuilder, resourcePath: String, icon: Int) {
            // Non-String keys are dropped and one leading dot is stripped before lowercasing, so
            // ".KT" is stored as "kt".
            readExtensionKeys(resourcePath)
                .toList()
                .asSequence()
                .filterIsInstance<String>()
                .map { ext -> if (ext.startsWith(".")) ext.substring(1) else ext }
                .map { ext -> ext.lowercase(Locale.US) }
                .forEach { ext ->
                    builder.putIcon(icon, ext)
                }
        }

        private fun readExtensionKeys(resourcePath: String): Enumeration<*> {
            return try {
                // A missing resource makes the !! throw, which lands in the catch below. The empty
                // key set returned there adds nothing to the builder.
                Properties().apply { FileTypeIcon::class.java.getResourceAsStream(resourcePath)!!.use { load(it) } }.keys()
            } catch (e: Exception) {
                AppLog.warning("FileTypeIcons", "", e)
                Properties().keys()
            }
        }
    }
}
