/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance of the maker's mobile ads SDK (not
 * served). Written from its callers (the first-commit NativeTemplateAppearance, AppearanceMerger,
 * NativePromoBannerView): colour, size in sp, font family and style of a template text.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextAppearance implements Parcelable {

    public static final Creator<TextAppearance> CREATOR = new Creator<TextAppearance>() {
        @Override
        public TextAppearance createFromParcel(Parcel in) {
            return new TextAppearance(in.readInt(), in.readFloat(), in.readString(), in.readInt());
        }

        @Override
        public TextAppearance[] newArray(int size) {
            return new TextAppearance[size];
        }
    };

    private final int textColor;
    private final float textSize;
    private final String fontFamilyName;
    private final int fontStyle;

    private TextAppearance(int textColor, float textSize, String fontFamilyName, int fontStyle) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.fontFamilyName = fontFamilyName;
        this.fontStyle = fontStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(textColor);
        out.writeFloat(textSize);
        out.writeString(fontFamilyName);
        out.writeInt(fontStyle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TextAppearance that = (TextAppearance) o;
        return textColor == that.textColor && Float.compare(that.textSize, textSize) == 0
                && fontStyle == that.fontStyle
                && (fontFamilyName != null ? fontFamilyName.equals(that.fontFamilyName) : that.fontFamilyName == null);
    }

    @Override
    public int hashCode() {
        int result = textColor;
        result = 31 * result + Float.floatToIntBits(textSize);
        result = 31 * result + (fontFamilyName != null ? fontFamilyName.hashCode() : 0);
        return 31 * result + fontStyle;
    }

    public static final class Builder {
        private int textColor;
        private float textSize;
        private String fontFamilyName;
        private int fontStyle;

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setFontFamilyName(String fontFamilyName) {
            this.fontFamilyName = fontFamilyName;
            return this;
        }

        public Builder setFontStyle(int fontStyle) {
            this.fontStyle = fontStyle;
            return this;
        }

        public TextAppearance build() {
            return new TextAppearance(textColor, textSize, fontFamilyName, fontStyle);
        }
    }
}
