/*
 * Carries a Slice through an Android Parcel. Writing puts down a presence flag (-1 for null, 1
 * otherwise), then url, name, title, count, the previewables length (-1 for a null list) and each
 * element. Reading takes values back in exactly that order, so any change to the field layout must
 * be made in both writeAlbum and readAlbum. CREATOR is the entry Android uses to rebuild the
 * wrapper, and getParcel hands back the Slice, which is what Parcels.unwrap returns in the
 * fragment.
 */
package ru.yandex.blackwolf.photoslice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

import ru.yandex.blackwolf.PreviewableFactory;

// This code is auto-generated. Should not be modified.
public class Slice$$Parcelable
    implements Parcelable, ParcelWrapper<Slice>
{

    private Slice album;
    public final static AlbumCreator CREATOR = new AlbumCreator();

    public Slice$$Parcelable(Slice album) {
        super();
        this.album = album;
    }

    public Slice$$Parcelable(Parcel parcel) {
        super();
        // Any flag other than -1 is treated as present.
        this.album = ((parcel .readInt() == -1)?null:readAlbum(parcel));
    }

    private Slice readAlbum(Parcel parcel) {
        Slice result;
        ArrayList<PreviewableFactory.PreviewableParcelable> list;
        result = new Slice();
        result .url = parcel .readString();
        result .name = parcel .readString();
        result .title = parcel .readString();
        result .count = parcel .readInt();
        int size = parcel .readInt();
        // A negative size brings back a null list, while 0 gives an empty one, so null and empty
        // survive the round trip as different values.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<PreviewableFactory.PreviewableParcelable>();
            for (int i = 0; (i <size); i ++) {
                // This wrapper's class loader is used to find the classes of the element
                // parcelables.
                list .add(((PreviewableFactory.PreviewableParcelable) parcel .readParcelable(Slice$$Parcelable.class.getClassLoader())));
            }
        }
        result .previewables = list;
        return result;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (album == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeAlbum(album, parcel, flags);
        }
    }

    private void writeAlbum(Slice value, Parcel parcel, int flags) {
        parcel .writeString(value .url);
        parcel .writeString(value .name);
        parcel .writeString(value .title);
        parcel .writeInt(value .count);
        if (value .previewables == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(value .previewables.size());
            Iterator<PreviewableFactory.PreviewableParcelable> iterator = value .previewables.iterator();
            while (iterator .hasNext()) {
                // writeParcelable stores each element's class name, and readParcelable uses it to
                // recreate the right type on the way back.
                parcel .writeParcelable(iterator .next(), flags);
            }
        }
    }

    @Override
    public Slice getParcel() {
        return album;
    }

    public static final class AlbumCreator implements Parcelable.Creator<Slice$$Parcelable> {

        @Override
        public Slice$$Parcelable createFromParcel(Parcel parcel) {
            return new Slice$$Parcelable(parcel);
        }

        @Override
        public Slice$$Parcelable[] newArray(int size) {
            return new Slice$$Parcelable[size] ;
        }

    }

}
