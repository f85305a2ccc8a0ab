package ru.yandex.blackwolf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean AM_FORCE_RELEASE = false;
  public static final boolean ENABLE_STRICT_MODE = false;
  public static final String APPLICATION_ID = "ru.yandex.blackwolf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String FLAVOR_mode = "prod";
  public static final String FLAVOR_arch = "";
  public static final int VERSION_CODE = 440020;
  public static final String VERSION_NAME = "4.40.2";
  public static final boolean BETA = false;
  public static final int BUILD_NUMBER = 2468;
  public static final String METRICA_KEY = "";
  public static final boolean METRICA_KEY_TEST = false;
  public static final long BUILD_DATE = 1575022862050L;
  public static final String VCS_NUMBER = "";
  public static final int BUILD_YEAR = 2019;
  public static final String DEPLOY_BRANCH = "hotfix-4.40.2";
  public static final StringPair CLID = null;
}
