package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.util.FilePath;

/** Name of an autouploaded file on the server: its date taken, keeping the file's extension. */
final class DestNameBuilder {

    static String build(FilePath file, long dateTaken) {
        String extension = file.getExtension();
        String name = DateUtils2.formatFileTime(dateTaken);
        return extension.isEmpty() ? name : name + "." + extension;
    }
}
