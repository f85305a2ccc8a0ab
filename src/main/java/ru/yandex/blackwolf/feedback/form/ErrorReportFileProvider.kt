/*
 * Builds an error report from the user's attached files and returns the report file's absolute
 * path as the field text. Attachments are split by type into local paths and disk paths. A new
 * ErrorReportCommand is taken from the provider on each call.
 */
package ru.yandex.blackwolf.feedback.form

import javax.inject.Provider
import ru.yandex.blackwolf.commonactions.ErrorReportCommand

class ErrorReportFileProvider(private val errorReportProvider: Provider<ErrorReportCommand>) : FeedbackTextFormatter {
    private val UserProvidedFiles.localFileNames: List<String>
        get() = getFileNames(UserProvidedFileType.LOCAL_FILE)

    private val UserProvidedFiles.fromDisk: List<String>
        get() = getFileNames(UserProvidedFileType.YADISK_FILE)

    private fun UserProvidedFiles.getFileNames(type: UserProvidedFileType): List<String> = filterFilesByType(type).map { file: UserProvidedFile ->
        file.path
    }

    /**
     * Types are compared by identity, which for enum constants gives the same result as equality;
     * files of any other type end up in neither list.
     */
    private fun UserProvidedFiles.filterFilesByType(type: UserProvidedFileType): List<UserProvidedFile> = files.filter { file: UserProvidedFile ->
        file.type === type
    }

    override fun formatField(files: UserProvidedFiles, attachDiskDb: Boolean): String = errorReportProvider.get().buildReport(files.localFileNames, files.fromDisk,
        attachDiskDb).absolutePath
}
