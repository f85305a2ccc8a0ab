/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance of the maker's mobile ads SDK (not
 * served). Written from its callers (the first-commit NativeTemplateAppearance, AppearanceMerger,
 * NativePromoBannerView): the width constraint of a template image.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

public final class ImageAppearance implements Parcelable {

    public static final Creator<ImageAppearance> CREATOR = new Creator<ImageAppearance>() {
        @Override
        public ImageAppearance createFromParcel(Parcel in) {
            int type = in.readInt();
            float value = in.readFloat();
            return new ImageAppearance(type < 0 ? null
                    : new SizeConstraint(SizeConstraint.SizeConstraintType.values()[type], value));
        }

        @Override
        public ImageAppearance[] newArray(int size) {
            return new ImageAppearance[size];
        }
    };

    private final SizeConstraint widthConstraint;

    private ImageAppearance(SizeConstraint widthConstraint) {
        this.widthConstraint = widthConstraint;
    }

    public SizeConstraint getWidthConstraint() {
        return widthConstraint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(widthConstraint != null ? widthConstraint.getSizeConstraintType().ordinal() : -1);
        out.writeFloat(widthConstraint != null ? widthConstraint.getValue() : 0f);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageAppearance that = (ImageAppearance) o;
        return widthConstraint != null ? widthConstraint.equals(that.widthConstraint) : that.widthConstraint == null;
    }

    @Override
    public int hashCode() {
        return widthConstraint != null ? widthConstraint.hashCode() : 0;
    }

    public static final class Builder {
        private SizeConstraint widthConstraint;

        public Builder setWidthConstraint(SizeConstraint widthConstraint) {
            this.widthConstraint = widthConstraint;
            return this;
        }

        public ImageAppearance build() {
            return new ImageAppearance(widthConstraint);
        }
    }
}
