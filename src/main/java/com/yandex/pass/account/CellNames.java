package com.yandex.pass.account;

/**
 * Stash cells the sign-in code keeps for itself; apps can't read them through the public API.
 */
public final class CellNames {

    public static final String PASSPORT_LINKAGE = "passport_linkage";
    public static final String MAILISH_SOCIAL_CODE = "mailish_social_code";

    public static final String[] INTERNAL_CELLS = {PASSPORT_LINKAGE, MAILISH_SOCIAL_CODE};

    private CellNames() {
    }
}
