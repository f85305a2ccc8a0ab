/*
 * Builds two fixed lookup tables of file icons, one keyed by broad type names such as "image" and
 * one by file extension, plus a fallback icon. Each table is made by running a builder block that
 * fills a HashMap through putIcon, then wrapping that map in an IconMap. Lookups go through
 * findIcon, a plain exact-key map read, so keys are case-sensitive and lower-case as written. The
 * tables live in the interface's companion object and are built once, when the companion is first
 * used.
 */
package ru.yandex.blackwolf.util

import ru.yandex.blackwolf.ad.AppResources

interface FileIcons {

    companion object FileIconDefaults {
        /**
         * findIcon returns null on a miss rather than this icon, so callers choose whether to
         * substitute it.
         */
        val unknownIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_unknown)

        /**
         * Keys are category names, not extensions; "archive" and "compressed" share one resource,
         * but each gets its own FileTypeIcon because the Int overload creates a new instance per
         * call.
         */
        val typeIcons = IconMap {
            putIcon(AppResources.IconResources.ic_filetype_icon_img, "image")
            putIcon(AppResources.IconResources.ic_filetype_icon_music, "audio")
            putIcon(AppResources.IconResources.ic_filetype_icon_video, "video")
            putIcon(AppResources.IconResources.ic_filetype_icon_archive, "archive")
            putIcon(AppResources.IconResources.ic_filetype_icon_text, "text")
            putIcon(AppResources.IconResources.ic_filetype_icon_fonts, "font")
            putIcon(AppResources.IconResources.ic_filetype_icon_executable, "executable")
            // "development" uses the txt resource, not the text resource used for "text".
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "development")
            putIcon(AppResources.IconResources.ic_filetype_icon_fb2, "book")
            putIcon(AppResources.IconResources.ic_filetype_icon_archive, "compressed")
        }

        /**
         * Icons declared as locals in the block are shared by several extensions, while
         * Int-overload calls create a fresh instance each time; the choice affects only whether
         * entries share one object.
         */
        val extensionIcons = IconMap {
            val archiveIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_archive)
            putIcon(AppResources.IconResources.ic_filetype_icon_archive_7z, "7z")
            putIcon(archiveIcon, "cab")
            putIcon(archiveIcon, "gz")
            putIcon(archiveIcon, "gzip")
            // "jar" is put again later with the exe icon; HashMap.put replaces the earlier value,
            // so the final entry for "jar" is the exe icon.
            putIcon(archiveIcon, "jar")
            putIcon(AppResources.IconResources.ic_filetype_icon_archive_rar, "rar")
            putIcon(archiveIcon, "tar")
            putIcon(AppResources.IconResources.ic_filetype_icon_archive_zip, "zip")
            putIcon(AppResources.IconResources.ic_filetype_icon_archive_zip, "zipx")
            putIcon(AppResources.IconResources.ic_filetype_icon_sketch, "sketch")

            val musicIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_music)
            putIcon(musicIcon, "aud")
            putIcon(musicIcon, "flac")
            putIcon(musicIcon, "iff")
            putIcon(musicIcon, "m3u")
            putIcon(musicIcon, "m3u8")
            putIcon(musicIcon, "m4a")
            putIcon(musicIcon, "m4b")
            putIcon(musicIcon, "m4r")
            putIcon(musicIcon, "mp3")
            putIcon(musicIcon, "pls")
            putIcon(musicIcon, "ogg")
            putIcon(musicIcon, "wav")
            putIcon(musicIcon, "wma")

            val videoIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_video)
            putIcon(videoIcon, "asf")
            putIcon(videoIcon, "avi")
            putIcon(videoIcon, "mp4")
            putIcon(videoIcon, "mpeg")
            putIcon(videoIcon, "mkv")
            putIcon(videoIcon, "mpg")
            // "srt" sits among the video entries but gets the text resource.
            putIcon(AppResources.IconResources.ic_filetype_icon_text, "srt")
            putIcon(videoIcon, "vob")
            putIcon(videoIcon, "wmv")

            val imageIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_img)
            putIcon(AppResources.IconResources.ic_filetype_icon_ai, "ai")
            putIcon(imageIcon, "cur")
            putIcon(imageIcon, "bmp")
            putIcon(imageIcon, "dng")
            putIcon(AppResources.IconResources.ic_filetype_icon_djvu, "djvu")
            putIcon(imageIcon, "ico")
            putIcon(imageIcon, "gif")
            putIcon(imageIcon, "jpg")
            putIcon(imageIcon, "jpeg")
            putIcon(imageIcon, "png")
            putIcon(AppResources.IconResources.ic_filetype_icon_psd, "psd")
            putIcon(imageIcon, "pcx")
            putIcon(imageIcon, "mng")
            putIcon(imageIcon, "tif")
            putIcon(imageIcon, "tiff")
            putIcon(imageIcon, "xcf")

            // bookIcon serves ibooks and mobi, while fb2 gets a separate instance of the same
            // resource through the Int overload.
            val bookIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_fb2)
            putIcon(AppResources.IconResources.ic_filetype_icon_epub, "epub")
            putIcon(bookIcon, "ibooks")
            putIcon(bookIcon, "mobi")
            putIcon(AppResources.IconResources.ic_filetype_icon_fb2, "fb2")

            putIcon(AppResources.IconResources.ic_filetype_icon_word, "doc")
            putIcon(AppResources.IconResources.ic_filetype_icon_word, "docx")
            putIcon(AppResources.IconResources.ic_filetype_icon_word, "dot")
            putIcon(AppResources.IconResources.ic_filetype_icon_word, "dotx")
            // Formats without a dedicated resource here (indd, key, pps, ppsm, ppsx, xps) get the
            // txt resource.
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "indd")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "key")
            putIcon(AppResources.IconResources.ic_filetype_icon_odt, "odt")
            putIcon(AppResources.IconResources.ic_filetype_icon_odp, "odp")
            putIcon(AppResources.IconResources.ic_filetype_icon_pdf, "pdf")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "pps")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "ppsm")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "ppsx")
            putIcon(AppResources.IconResources.ic_filetype_icon_ppt, "ppt")
            putIcon(AppResources.IconResources.ic_filetype_icon_ppt, "pptx")
            putIcon(AppResources.IconResources.ic_filetype_icon_ods, "ods")
            putIcon(AppResources.IconResources.ic_filetype_icon_rtf, "rtf")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "txt")
            putIcon(AppResources.IconResources.ic_filetype_icon_excel, "xls")
            putIcon(AppResources.IconResources.ic_filetype_icon_excel, "xlsb")
            putIcon(AppResources.IconResources.ic_filetype_icon_excel, "xlsx")
            putIcon(AppResources.IconResources.ic_filetype_icon_excel, "xltm")
            putIcon(AppResources.IconResources.ic_filetype_icon_excel, "xltx")
            putIcon(AppResources.IconResources.ic_filetype_icon_txt, "xps")

            val textIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_text)
            putIcon(AppResources.IconResources.ic_filetype_icon_css, "css")
            putIcon(AppResources.IconResources.ic_filetype_icon_html, "htm")
            putIcon(AppResources.IconResources.ic_filetype_icon_html, "html")
            putIcon(AppResources.IconResources.ic_filetype_icon_js, "js")
            putIcon(textIcon, "php")
            putIcon(AppResources.IconResources.ic_filetype_icon_html, "xhtml")
            putIcon(textIcon, "htaccess")
            putIcon(textIcon, "mso")
            putIcon(textIcon, "asm")
            putIcon(textIcon, "asp")
            putIcon(textIcon, "aspx")
            putIcon(textIcon, "c")
            // "cgi" is put again in the exe group below, which runs later and overwrites this
            // entry, so a lookup of "cgi" returns exeIcon.
            putIcon(textIcon, "cgi")
            putIcon(textIcon, "class")
            putIcon(textIcon, "cpp")
            putIcon(textIcon, "dtd")
            putIcon(textIcon, "h")
            putIcon(textIcon, "java")
            putIcon(AppResources.IconResources.ic_filetype_icon_xml, "xml")
            putIcon(AppResources.IconResources.ic_filetype_icon_ini, "ini")
            putIcon(AppResources.IconResources.ic_filetype_icon_dll, "dll")
            putIcon(AppResources.IconResources.ic_filetype_icon_vcf, "vcf")

            val exeIcon = FileTypeIcon(AppResources.IconResources.ic_filetype_icon_exe)
            putIcon(exeIcon, "bat")
            putIcon(exeIcon, "cgi")
            putIcon(exeIcon, "com")
            putIcon(exeIcon, "exe")
            putIcon(exeIcon, "gadget")
            putIcon(exeIcon, "jar")
            putIcon(AppResources.IconResources.ic_filetype_icon_eml, "eml")
            putIcon(AppResources.IconResources.ic_filetype_icon_psd, "ps")
        }
    }

    /**
     * Holds the given map as is; the DSL constructor passes the builder's own HashMap straight in.
     */
    class IconMap(val icons: Map<String, FileTypeIcon>) {

        /**
         * Runs the block on a new builder and keeps that builder's map, so the DSL form needs no
         * separate build call.
         */
        constructor(init: IconMapBuilder.() -> Unit) : this(IconMapBuilder(init).icons)

        /**
         * Exact key match: findIcon("MP3") returns null even though "mp3" is present.
         */
        fun findIcon(extOrType: String): FileTypeIcon? {
            return icons[extOrType]
        }

        /**
         * The block runs in init, after icons has been initialized; moving icons below init would
         * leave it null while putIcon runs.
         */
        class IconMapBuilder(init: IconMapBuilder.() -> Unit) {
            val icons = hashMapOf<String, FileTypeIcon>()

            init {
                init()
            }

            /**
             * Returns the icon previously stored for that key, or null; a repeated key silently
             * replaces the earlier icon.
             */
            fun putIcon(iconRes: Int, extOrType: String) = icons.put(extOrType, FileTypeIcon(iconRes))

            fun putIcon(icon: FileTypeIcon, extOrType: String) = icons.put(extOrType, icon)

            /**
             * Copied entries replace earlier ones with the same key and are themselves replaced by
             * later puts.
             */
            fun putAll(base: IconMap) {
                icons.putAll(base.icons)
            }
        }
    }
}
