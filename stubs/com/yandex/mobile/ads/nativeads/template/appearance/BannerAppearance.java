/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance of the maker's mobile ads SDK (not
 * served). Written from its callers (the first-commit NativeTemplateAppearance, NativePromoBannerView,
 * impl.TextAppearanceStyler): background colour, content padding and image margins (dp) of a template banner.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.mobile.ads.nativeads.template.HorizontalOffset;

public final class BannerAppearance implements Parcelable {

    public static final Creator<BannerAppearance> CREATOR = new Creator<BannerAppearance>() {
        @Override
        public BannerAppearance createFromParcel(Parcel in) {
            return new BannerAppearance(in.readInt(),
                    new HorizontalOffset(in.readFloat(), in.readFloat()),
                    new HorizontalOffset(in.readFloat(), in.readFloat()));
        }

        @Override
        public BannerAppearance[] newArray(int size) {
            return new BannerAppearance[size];
        }
    };

    private final int backgroundColor;
    private final HorizontalOffset contentPadding;
    private final HorizontalOffset imageMargins;

    private BannerAppearance(int backgroundColor, HorizontalOffset contentPadding, HorizontalOffset imageMargins) {
        this.backgroundColor = backgroundColor;
        this.contentPadding = contentPadding;
        this.imageMargins = imageMargins;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public HorizontalOffset getContentPadding() {
        return contentPadding;
    }

    public HorizontalOffset getImageMargins() {
        return imageMargins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(backgroundColor);
        out.writeFloat(contentPadding.getLeft());
        out.writeFloat(contentPadding.getRight());
        out.writeFloat(imageMargins.getLeft());
        out.writeFloat(imageMargins.getRight());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerAppearance that = (BannerAppearance) o;
        return backgroundColor == that.backgroundColor
                && contentPadding.equals(that.contentPadding)
                && imageMargins.equals(that.imageMargins);
    }

    @Override
    public int hashCode() {
        return (31 * backgroundColor + contentPadding.hashCode()) * 31 + imageMargins.hashCode();
    }

    /** Paddings and margins default to zero on both sides. */
    public static final class Builder {
        private int backgroundColor;
        private HorizontalOffset contentPadding = new HorizontalOffset(0f, 0f);
        private HorizontalOffset imageMargins = new HorizontalOffset(0f, 0f);

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setContentPadding(HorizontalOffset contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }

        public Builder setImageMargins(HorizontalOffset imageMargins) {
            this.imageMargins = imageMargins;
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance(backgroundColor, contentPadding, imageMargins);
        }
    }
}
