/*
 * Maps a MIME content type to an integer code: 100 for images, 200 for videos, 0 for null or
 * anything else.
 */
package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.utils.MimeTypes;

public class UploadCodes {
    public static int codeFor(String contentType) {
      if (contentType == null) {
        return 0;
      } else if (MimeTypes.isImage(contentType)) {
        return 100;
      } else if (MimeTypes.isVideo(contentType)) {
        return 200;
      } else {
        return 0;
      }
    }
}
