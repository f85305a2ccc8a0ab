package androidx.core.content;

/**
 * The app's file provider (authority: package name plus ".fileprovider"); shares files through
 * FileProvider's content uris.
 */
public class DiskFileProvider extends FileProvider {
}
