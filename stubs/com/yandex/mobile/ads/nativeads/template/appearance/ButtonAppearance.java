/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance of the maker's mobile ads SDK (not
 * served). Written from its callers (the first-commit NativeTemplateAppearance, NativePromoBannerView): the text
 * appearance of a template button.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.os.Parcel;
import android.os.Parcelable;

public final class ButtonAppearance implements Parcelable {

    public static final Creator<ButtonAppearance> CREATOR = new Creator<ButtonAppearance>() {
        @Override
        public ButtonAppearance createFromParcel(Parcel in) {
            return new ButtonAppearance(in.<TextAppearance>readParcelable(TextAppearance.class.getClassLoader()));
        }

        @Override
        public ButtonAppearance[] newArray(int size) {
            return new ButtonAppearance[size];
        }
    };

    private final TextAppearance textAppearance;

    private ButtonAppearance(TextAppearance textAppearance) {
        this.textAppearance = textAppearance;
    }

    public TextAppearance getTextAppearance() {
        return textAppearance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(textAppearance, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ButtonAppearance that = (ButtonAppearance) o;
        return textAppearance != null ? textAppearance.equals(that.textAppearance) : that.textAppearance == null;
    }

    @Override
    public int hashCode() {
        return textAppearance != null ? textAppearance.hashCode() : 0;
    }

    public static final class Builder {
        private TextAppearance textAppearance;

        public Builder setTextAppearance(TextAppearance textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        public ButtonAppearance build() {
            return new ButtonAppearance(textAppearance);
        }
    }
}
