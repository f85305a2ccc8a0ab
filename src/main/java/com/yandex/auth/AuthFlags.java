/*
 * Maps authentication modes between bit flags and their string names, and tests flag combinations.
 * Two static maps are filled once, when the class loads, one in each direction. Lookups that find
 * nothing fall back to the login mode.
 */
package com.yandex.auth;

import java.util.Map;

public final class AuthFlags {

    /**
     * Each mode is a separate power of two, so a mode value can OR several flags together, for
     * example 2 | 4 = 6 for login plus team.
     */
    public static final int LOGIN_FLAG = 2;
    public static final int TEAM_FLAG = 4;
    public static final int SOCIAL_FLAG = 8;
    public static final int PHONE_FLAG = 16;
    public static final int EXTERNAL_MAIL_FLAG = 32;

    public static final String LOGIN_NAME = "login";
    public static final String TEAM_NAME = "team";
    public static final String SOCIAL_NAME = "social";
    public static final String PHONE_NAME = "phone";
    public static final String EXTERNAL_MAIL_NAME = "external_mail";

    public static final Map<String, Integer> NAME_TO_FLAG = new androidx.collection.ArrayMap<>();

    static {
        NAME_TO_FLAG.put(LOGIN_NAME, LOGIN_FLAG);
        NAME_TO_FLAG.put(TEAM_NAME, TEAM_FLAG);
        NAME_TO_FLAG.put(SOCIAL_NAME, SOCIAL_FLAG);
        NAME_TO_FLAG.put(PHONE_NAME, PHONE_FLAG);
        NAME_TO_FLAG.put(EXTERNAL_MAIL_NAME, EXTERNAL_MAIL_FLAG);
    }

    public static final Map<Integer, String> FLAG_TO_NAME = new androidx.collection.ArrayMap<>();

    static {
        FLAG_TO_NAME.put(LOGIN_FLAG, LOGIN_NAME);
        FLAG_TO_NAME.put(TEAM_FLAG, TEAM_NAME);
        FLAG_TO_NAME.put(SOCIAL_FLAG, SOCIAL_NAME);
        FLAG_TO_NAME.put(PHONE_FLAG, PHONE_NAME);
        FLAG_TO_NAME.put(EXTERNAL_MAIL_FLAG, EXTERNAL_MAIL_NAME);
    }

    /**
     * True when every bit of uiMode is set in flag. For example, flag 6 with uiMode 4 gives 6 & 4
     * = 4, so the result is true. A uiMode of 0 always gives true.
     */
    public static boolean hasFlag(int flag, int uiMode) {
        return (flag & uiMode) == uiMode;
    }

    public static boolean isSameMode(int flag, int mode) {
        return flag == mode;
    }

    /**
     * A null, empty or unknown name gives LOGIN_FLAG, never an error.
     */
    public static int getFlagForName(String authMode) {
        if (authMode == null || authMode.isEmpty())
            return LOGIN_FLAG;
        Integer flag = NAME_TO_FLAG.get(authMode);
        if (flag == null)
            return LOGIN_FLAG;
        else
            return flag;
    }

    /**
     * Only the five single flags are keys, so a combined value such as 6 finds no entry and comes
     * back as "login".
     */
    public static String getNameForFlag(int flag) {
        String name = FLAG_TO_NAME.get(flag);
        if (name == null)
            return LOGIN_NAME;
        else
            return name;
    }
}
