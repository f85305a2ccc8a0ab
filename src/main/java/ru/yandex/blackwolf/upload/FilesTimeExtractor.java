package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.util.FilePath;

/** Name of an autouploaded file on the server: its date taken, keeping the file's extension. */
public final class FilesTimeExtractor {

    public static String buildName(String fileName, long dateTaken) {
        String extension = new FilePath(fileName).getExtension();
        String name = DateUtils2.formatFileTime(dateTaken);
        return extension.isEmpty() ? name : name + "." + extension;
    }
}
