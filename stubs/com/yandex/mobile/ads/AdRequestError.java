/*
 * Stand-in for com.yandex.mobile.ads.AdRequestError of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads FeedAdLoader, NativeAdUtilsKt): why an ad request gave no ad.
 */
package com.yandex.mobile.ads;

public final class AdRequestError {

    public static final class Code {
        public static final int NO_FILL = 4;

        private Code() {
        }
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AdRequestError(" + code + ", " + description + ")";
    }
}
