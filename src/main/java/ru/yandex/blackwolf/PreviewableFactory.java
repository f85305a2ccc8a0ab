/*
 * Turns any MediaItem2 into one that can be written to and read from an Android Parcel.
 * createPreviewable returns an existing PreviewableParcelable unchanged, and otherwise copies the
 * item's path, eTag, media type and thumbnail flag into an immutable PreviewableValue and wraps
 * that. PreviewableParcelable forwards every getter to its delegate and writes those four values
 * in a fixed order, which CREATOR reads back in the same order to build a new wrapper.
 */
package ru.yandex.blackwolf;

import android.os.Parcel;
import android.os.Parcelable;

import org.immutables.value.Value;

public class PreviewableFactory
{

    public static PreviewableParcelable createPreviewable(MediaItem2 item)
    {
        // Wrappers are never nested. Any other MediaItem2 is copied field by field, even one that
        // already implements Parcelable some other way.
        if (item instanceof PreviewableParcelable) {
            return (PreviewableParcelable) item;
        } else {
            return new PreviewableParcelable(PreviewableValue.create(item.getPath(),
                    item.getETag(),
                    item.getMediaType(),
                    item.hasThumbnail()));
        }
    }

    /**
     * {@link MediaItem2} that implements {@link android.os.Parcelable}
     *
     */
    public static class PreviewableParcelable
        implements Parcelable, MediaItem2
    {

        public static final Parcelable.Creator<MediaItem2> CREATOR = new Creator<MediaItem2>()
        {

            @Override
            public MediaItem2 createFromParcel(Parcel parcel)
            {
                // Reads fields in the same order writeToParcel writes them: path, eTag, media
                // type, then the thumbnail byte.
                MediaItem2 previewable =
                        PreviewableValue.create(parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readByte() > 0);
                return new PreviewableParcelable(previewable);
            }

            @Override
            public MediaItem2[] newArray(int size)
            {
                return new MediaItem2[size];
            }
        };

        /**
         * Source of all four values; the wrapper keeps no copy of its own, so a parcel gets
         * whatever the delegate reports at write time.
         */
        private MediaItem2 delegate;

        public PreviewableParcelable(MediaItem2 delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public String getPath()
        {
            return delegate.getPath();
        }

        @Override
        public String getETag()
        {
            return delegate.getETag();
        }

        @Override
        public String getMediaType()
        {
            return delegate.getMediaType();
        }

        @Override
        public boolean hasThumbnail()
        {
            return delegate.hasThumbnail();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeString(delegate.getPath());
            parcel.writeString(delegate.getETag());
            parcel.writeString(delegate.getMediaType());
            // The flag goes out as the byte 1 or 0, which createFromParcel turns back into a
            // boolean by testing readByte() > 0.
            parcel.writeByte((byte) (delegate.hasThumbnail() ? 1 : 0));
        }

    }

    /**
     * builder = false asks Immutables for no builder, so values of this type are made through a
     * factory call such as PreviewableValue.create.
     */
    @Value.Immutable(builder = false)
    public interface Previewable
        extends MediaItem2
    {

    }

}
