package ru.yandex.blackwolf.publicpage;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.disk.rest.json.Resource;

/**
 * A public link as the public page and the video player get it. A link to a file inside a public
 * folder carries a file hash "publicKey:/path" in its "hash" query parameter; any other link is
 * its own public key, with the root path.
 */
public class PublicLink implements Parcelable {

    public static final Parcelable.Creator<PublicLink> CREATOR = new Parcelable.Creator<PublicLink>() {
        @Override
        public PublicLink createFromParcel(Parcel in) {
            return new PublicLink(in.readString());
        }

        @Override
        public PublicLink[] newArray(int size) {
            return new PublicLink[size];
        }
    };

    private static final String HASH_SEPARATOR = ":/";

    private final String url;
    private final String fileHash;

    public PublicLink(String url) {
        this.url = url;
        final Uri uri = Uri.parse(url);
        this.fileHash = uri.isHierarchical() ? uri.getQueryParameter("hash") : null;
    }

    /**
     * The file hash of a resource of a public folder: its path with the public key as prefix.
     */
    public static String fileHashOf(Resource resource) {
        return resource.getPath().toString();
    }

    public String getUrl() {
        return url;
    }

    public boolean hasFileHash() {
        return fileHash != null;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getPublicKey() {
        if (fileHash == null) {
            return url;
        }
        final int separator = fileHash.indexOf(HASH_SEPARATOR);
        return separator < 0 ? fileHash : fileHash.substring(0, separator);
    }

    public String getHash() {
        return getPublicKey();
    }

    public String getPath() {
        if (fileHash == null) {
            return "/";
        }
        final int separator = fileHash.indexOf(HASH_SEPARATOR);
        return separator < 0 ? "/" : fileHash.substring(separator + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return url;
    }
}
