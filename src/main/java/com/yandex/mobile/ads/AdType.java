/*
 * Lists ad formats, each tied to a lowercase string name; getAdTypeByValue maps a name back to its
 * constant.
 */
package com.yandex.mobile.ads;

public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native"),
    VASTVIDEO("vastvideo");

    private final String typeName;

    AdType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Scans values() in order with a case-sensitive match, so "Banner" or a null argument yields
     * null.
     */
    public static AdType getAdTypeByValue(String typeName) {
        for (AdType adType : values()) {
            if (adType.typeName.equals(typeName)) {
                return adType;
            }
        }
        return null;
    }

    public final String getTypeName() {
        return typeName;
    }
}
