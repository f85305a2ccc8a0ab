/*
 * Stores files under the app's files directory in a root/parent/name layout, URL-encoding each
 * path segment so that any string becomes a single file name, and decoding names again when
 * listing. Paths are resolved through the located component's context on every call. The
 * single-name read, write and info calls pass empty root and parent strings, while the other calls
 * take all three parts.
 */
package com.yandex.pal

import com.yandex.notes.library.ComponentLocator
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Generic file storage utility.
 */
object FileStorage {

    fun listFiles(root: String, parent: String): Collection<String> {
        // list() returns null when the folder is missing or unreadable; orEmpty turns that into an
        // empty collection, and each stored name is URL-decoded back.
        return folderFor(root, parent).list()
                .orEmpty()
                .map { decode(it) }
    }

    fun deleteFolder(root: String, parent: String) {
        val folder = folderFor(root, parent)
        DebugLog.log("deleteFolder: $folder")
        folder.delete()
    }

    fun delete(root: String, parent: String, name: String) {
        val file = fileFor(root, parent, name)
        DebugLog.log("deleteFile: $file")
        file.delete()
    }

    fun write(name: String, content: String) {
        val filename = fileFor("", "", name)
        filename.sink().use {
            val sink = it.buffer()
            sink.writeUtf8(content)
            sink.flush()
        }
    }

    fun writeBytes(root: String, parent: String, name: String, content: ByteArray) {
        // mkdirs creates the root and parent folders first, so opening the sink does not fail on a
        // missing directory.
        folderFor(root, parent).mkdirs()
        fileFor(root, parent, name).sink().use {
            val sink = it.buffer()
            sink.write(content)
            sink.flush()
        }
    }

    /**
     * Takes raw paths with no encoding; Kotlin's copyTo throws if dst already exists, because
     * overwrite defaults to false.
     */
    fun copy(src: String, dst: String) {
        val source = File(src)
        val destination = File(dst)
        source.copyTo(destination)
    }

    fun read(name: String): String? {
        val filename = fileFor("", "", name)
        // A missing or unreadable file yields null instead of an exception.
        if (!filename.exists() || !filename.canRead()) return null

        return filename.source().use {
            it.buffer().readUtf8()
        }
    }

    fun getFileInfo(name: String): Map<String, Any> {
        val file = fileFor("", "", name)
        // Each preview opens and reads the file separately, once as a ByteString and once as UTF-8
        // text.
        val partOfByteString: String = readPreview(file) { it.readByteString().toString() }
        val partOfUtf8: String = readPreview(file) { it.readUtf8() }

        return hashMapOf(
            "exist" to file.exists(),
            "canRead" to file.canRead(),
            "canWrite" to file.canWrite(),
            "totalSpace" to file.totalSpace,
            "usableSpace" to file.usableSpace,
            "length" to file.length(),
            "partOfByteString" to partOfByteString,
            "partOfUtf8" to partOfUtf8
        )
    }

    /**
     * Reads the whole file and only then keeps the first 100 characters; any exception becomes its
     * own message, also cut to 100 characters, so the info map is still built.
     */
    private fun readPreview(file: File, transform: (BufferedSource) -> String): String {
        return try {
            file.source().use {
                transform(it.buffer())
            }.take(100)
        } catch (e: Exception) {
            "$e".take(100)
        }
    }

    fun getPath(root: String, parent: String, name: String): String {
        return fileFor(root, parent, name).absolutePath
    }

    /**
     * Resolves to filesDir/encode(root)/encode(parent); for example root "a b" and parent "x/y"
     * give filesDir/a+b/x%2Fy, so a slash inside a segment adds no extra level.
     */
    private fun folderFor(root: String, parent: String): File {
        val component = ComponentLocator.locate()
        val filesDir = File(component.context.filesDir, encode(root))
        return File(filesDir, encode(parent))
    }

    private fun fileFor(root: String, parent: String, name: String): File {
        val folder = folderFor(root, parent)
        return File(folder, encode(name))
    }

    private fun decode(name: String): String = URLDecoder.decode(name, "UTF-8")

    private fun encode(name: String?): String = URLEncoder.encode(name, "UTF-8")
}
