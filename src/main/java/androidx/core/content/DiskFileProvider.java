package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import ru.yandex.blackwolf.commonactions.FileUriProvider;

/**
 * The app's file provider (authority: package name plus ".fileprovider"); shares files through
 * FileProvider's content uris.
 */
public class DiskFileProvider extends FileProvider {

    /**
     * The content uri of the local file at the given path.
     */
    public static Uri getUriForPath(Context context, FileUriProvider fileUriProvider, String path) {
        return fileUriProvider.getFileUri(context, new File(path));
    }
}
