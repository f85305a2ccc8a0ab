/*
 * Builds a content URI for a local file via DiskFileProvider, using the provider authority that
 * FileProviderUtils returns for the given context.
 */
package ru.yandex.blackwolf.commonactions

import android.content.Context
import android.net.Uri
import androidx.core.content.DiskFileProvider
import java.io.File
import javax.inject.Inject
import ru.yandex.blackwolf.util.FileProviderUtils

class FileUriProvider @Inject constructor() {
    fun getFileUri(context: Context, file: File): Uri {
        return DiskFileProvider.getUriForFile(context, FileProviderUtils.getProviderUri(context), file)
    }
}
