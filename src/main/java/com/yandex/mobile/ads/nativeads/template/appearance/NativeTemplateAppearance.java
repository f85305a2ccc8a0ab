/*
 * Holds eight appearance parts for the template banner as one immutable value: banner, domain,
 * body and title text, image, icon, and primary and secondary button. The Builder's instance
 * initializer fills every part with defaults, and build() copies them into a new instance. Since
 * build() is the Builder's only method, every built instance carries those defaults. Instances
 * pass through a Parcel by writing the eight parts in a fixed order that the Parcel constructor
 * reads back, and equals and hashCode compare the same eight fields.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.mobile.ads.nativeads.template.HorizontalOffset;
import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

public final class NativeTemplateAppearance implements Parcelable {

    private final BannerAppearance bannerAppearance;
    private final TextAppearance domainTextAppearance;
    private final TextAppearance bodyTextAppearance;
    private final TextAppearance titleTextAppearance;
    private final ImageAppearance imageAppearance;
    private final ImageAppearance iconAppearance;
    private final ButtonAppearance primaryButtonAppearance;
    private final ButtonAppearance secondaryButtonAppearance;

    /**
     * Standard Parcelable factory: it rebuilds an instance through the Parcel constructor and
     * creates typed arrays for the framework.
     */
    public static final Creator<NativeTemplateAppearance> CREATOR = new Creator<NativeTemplateAppearance>() {
        @Override
        public NativeTemplateAppearance createFromParcel(Parcel in) {
            return new NativeTemplateAppearance(in);
        }

        @Override
        public NativeTemplateAppearance[] newArray(int size) {
            return new NativeTemplateAppearance[size];
        }
    };

    /**
     * Reads must stay in the exact order writeToParcel writes them; swapping two lines would, for
     * example, load the body styles into the domain field. Each part is read with its own class's
     * loader, and a part written as null comes back as null.
     */
    protected NativeTemplateAppearance(Parcel in) {
        bannerAppearance = in.readParcelable(BannerAppearance.class.getClassLoader());
        domainTextAppearance = in.readParcelable(TextAppearance.class.getClassLoader());
        bodyTextAppearance = in.readParcelable(TextAppearance.class.getClassLoader());
        titleTextAppearance = in.readParcelable(TextAppearance.class.getClassLoader());
        imageAppearance = in.readParcelable(ImageAppearance.class.getClassLoader());
        iconAppearance = in.readParcelable(ImageAppearance.class.getClassLoader());
        primaryButtonAppearance = in.readParcelable(ButtonAppearance.class.getClassLoader());
        secondaryButtonAppearance = in.readParcelable(ButtonAppearance.class.getClassLoader());
    }

    /**
     * Copies the Builder's references rather than the objects, so the built instance shares the
     * part objects the Builder holds.
     */
    private NativeTemplateAppearance(Builder builder) {
        bannerAppearance = builder.bannerAppearance;
        domainTextAppearance = builder.domainTextAppearance;
        bodyTextAppearance = builder.bodyTextAppearance;
        titleTextAppearance = builder.titleTextAppearance;
        imageAppearance = builder.imageAppearance;
        iconAppearance = builder.iconAppearance;
        primaryButtonAppearance = builder.primaryButtonAppearance;
        secondaryButtonAppearance = builder.secondaryButtonAppearance;
    }

    public final TextAppearance getDomainTextAppearance() {
        return domainTextAppearance;
    }

    public final BannerAppearance getBannerAppearance() {
        return bannerAppearance;
    }

    public final TextAppearance getBodyTextAppearance() {
        return bodyTextAppearance;
    }

    public final ButtonAppearance getPrimaryButtonAppearance() {
        return primaryButtonAppearance;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    public final ButtonAppearance getSecondaryButtonAppearance() {
        return secondaryButtonAppearance;
    }

    /**
     * Requires exactly the same class, then compares the eight parts in declaration order,
     * treating two nulls as equal. The first part that differs returns false.
     */
    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final NativeTemplateAppearance that = (NativeTemplateAppearance) object;

        if (bannerAppearance != null ? !bannerAppearance.equals(that.bannerAppearance) : that.bannerAppearance != null) {
            return false;
        }

        if (domainTextAppearance != null ? !domainTextAppearance.equals(that.domainTextAppearance) : that.domainTextAppearance != null) {
            return false;
        }

        if (bodyTextAppearance != null ? !bodyTextAppearance.equals(that.bodyTextAppearance) : that.bodyTextAppearance != null) {
            return false;
        }

        if (titleTextAppearance != null ? !titleTextAppearance.equals(that.titleTextAppearance) : that.titleTextAppearance != null) {
            return false;
        }

        if (imageAppearance != null ? !imageAppearance.equals(that.imageAppearance) : that.imageAppearance != null) {
            return false;
        }

        if (iconAppearance != null ? !iconAppearance.equals(that.iconAppearance) : that.iconAppearance != null) {
            return false;
        }

        if (primaryButtonAppearance != null ? !primaryButtonAppearance.equals(that.primaryButtonAppearance) : that.primaryButtonAppearance != null) {
            return false;
        }

        return secondaryButtonAppearance != null ? secondaryButtonAppearance.equals(that.secondaryButtonAppearance) : that.secondaryButtonAppearance == null;
    }

    public final ImageAppearance getIconAppearance() {
        return imageAppearance;
    }

    public final TextAppearance getTitleTextAppearance() {
        return titleTextAppearance;
    }

    /**
     * Combines the same eight parts with the usual multiplier of 31, counting null as 0, so it
     * stays consistent with equals as long as each part's own hashCode is.
     */
    @Override
    public final int hashCode() {
        int result = bannerAppearance != null ? bannerAppearance.hashCode() : 0;
        result = 31 * result + (domainTextAppearance != null ? domainTextAppearance.hashCode() : 0);
        result = 31 * result + (bodyTextAppearance != null ? bodyTextAppearance.hashCode() : 0);
        result = 31 * result + (titleTextAppearance != null ? titleTextAppearance.hashCode() : 0);
        result = 31 * result + (imageAppearance != null ? imageAppearance.hashCode() : 0);
        result = 31 * result + (iconAppearance != null ? iconAppearance.hashCode() : 0);
        result = 31 * result + (primaryButtonAppearance != null ? primaryButtonAppearance.hashCode() : 0);
        result = 31 * result + (secondaryButtonAppearance != null ? secondaryButtonAppearance.hashCode() : 0);

        return result;
    }

    /**
     * This write order is the contract the Parcel constructor depends on, and flags are passed
     * through to each part unchanged.
     */
    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
        out.writeParcelable(bannerAppearance, flags);
        out.writeParcelable(domainTextAppearance, flags);
        out.writeParcelable(bodyTextAppearance, flags);
        out.writeParcelable(titleTextAppearance, flags);
        out.writeParcelable(imageAppearance, flags);
        out.writeParcelable(iconAppearance, flags);
        out.writeParcelable(primaryButtonAppearance, flags);
        out.writeParcelable(secondaryButtonAppearance, flags);
    }

    /**
     * Each Builder runs the initializer below, so every Builder gets its own fresh set of default
     * part objects.
     */
    public static final class Builder {

        private BannerAppearance bannerAppearance;
        private ButtonAppearance primaryButtonAppearance;
        private ButtonAppearance secondaryButtonAppearance;
        private ImageAppearance imageAppearance;
        private ImageAppearance iconAppearance;
        private TextAppearance domainTextAppearance;
        private TextAppearance bodyTextAppearance;
        private TextAppearance titleTextAppearance;

        {
            // Default banner: white background, 16 dp content padding on both sides, and image
            // margins of 0 and 12 in the order the HorizontalOffset constructor takes them.
            bannerAppearance = new BannerAppearance.Builder()
                    .setBackgroundColor(Color.WHITE)
                    .setContentPadding(new HorizontalOffset(16F, 16F))
                    .setImageMargins(new HorizontalOffset(0F, 12F))
                    .build();

            // The primary and secondary buttons get identical default text: size 15, normal style,
            // the same color string and no family name.
            primaryButtonAppearance = new ButtonAppearance.Builder()
                    .setTextAppearance(new TextAppearance.Builder()
                            .setTextColor(Color.parseColor("#2260ff"))
                            .setTextSize(15F)
                            .setFontFamilyName(null)
                            .setFontStyle(Typeface.NORMAL)
                            .build())
                    .build();
            secondaryButtonAppearance = new ButtonAppearance.Builder()
                    .setTextAppearance(new TextAppearance.Builder()
                            .setTextColor(Color.parseColor("#2260ff"))
                            .setTextSize(15F)
                            .setFontFamilyName(null)
                            .setFontStyle(Typeface.NORMAL)
                            .build())
                    .build();

            // The image width constraint is FIXED with value 48, while the icon constraint is
            // FIXED_RATIO with value 1.
            imageAppearance = new ImageAppearance.Builder()
                    .setWidthConstraint(new SizeConstraint(SizeConstraint.SizeConstraintType.FIXED, 48F))
                    .build();

            iconAppearance = new ImageAppearance.Builder()
                    .setWidthConstraint(new SizeConstraint(SizeConstraint.SizeConstraintType.FIXED_RATIO, 1F))
                    .build();

            // Domain and body share size 12 and the same color string, while the title below is
            // larger at 16 and has its own color string.
            domainTextAppearance = new TextAppearance.Builder()
                    .setTextColor(Color.parseColor("#999999"))
                    .setTextSize(12F)
                    .setFontFamilyName(null)
                    .setFontStyle(Typeface.NORMAL)
                    .build();

            bodyTextAppearance = new TextAppearance.Builder()
                    .setTextColor(Color.parseColor("#999999"))
                    .setTextSize(12F)
                    .setFontFamilyName(null)
                    .setFontStyle(Typeface.NORMAL)
                    .build();

            titleTextAppearance = new TextAppearance.Builder()
                    .setTextColor(Color.parseColor("#333333"))
                    .setTextSize(16F)
                    .setFontFamilyName(null)
                    .setFontStyle(Typeface.NORMAL)
                    .build();
        }

        /**
         * Returns a new instance on each call, but the parts are shared with this Builder, so
         * instances built from one Builder are equal and share their part objects.
         */
        public final NativeTemplateAppearance build() {
            return new NativeTemplateAppearance(this);
        }
    }
}
