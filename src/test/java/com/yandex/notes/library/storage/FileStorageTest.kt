/*
 * Checks that removing a note's attachment files deletes every file except the named ones. It
 * reads the result through the platform file storage rather than the wrapper under test.
 */
package com.yandex.notes.library.storage

import com.yandex.notes.library.TestNotesComponent
import com.yandex.pal.FileStorage as PalFileStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileStorageTest {

    @Test
    fun removingAttachFilesKeepsTheNamedOnes() {
        TestNotesComponent.install()
        val storage = FileStorage("notes")
        storage.writeFile("7", "kept", byteArrayOf(1))
        storage.writeFile("7", "gone", byteArrayOf(2))

        // The list names the files to keep, not the files to delete.
        storage.removeFiles("7", listOf("kept"))

        assertEquals(listOf("kept"), PalFileStorage.listFiles("notes", "7").toList())
    }
}
