package com.yandex.courier.client;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.yandex.courier.client";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    // Fields from build type: release
    public static final int BUILD_NUMBER = 17;
    public static final String BUILD_DATE = "10.04.2014";
    public static final int VERSION_NUMBER = 147;
    public static final String VERSION_APP = "1.47";
    public static final int VERSION_CODE = VERSION_NUMBER;
    public static final String VERSION_NAME = VERSION_APP;
    public static final boolean COURIER_DEBUG = false;
}
