package com.yandex.suggest.util;

import android.text.TextUtils;

import com.yandex.suggest.UserIdentity;

/**
 * Вспомогательные статическое мотоды для работы с {@link com.yandex.suggest.UserIdentity}
 */
public class UserIdentityUtils {

    /**
     * @return true в случае, если в {@link UserIdentity} есть информация о пользователя.
     */
    public static boolean hasData(final UserIdentity userIdentity) {
        if (userIdentity == null) {
            return false;
        }
        // An empty string counts as no value.
        return hasAnyValue(userIdentity.authToken, userIdentity.passportUid, userIdentity.maid, userIdentity.uuid);
    }

    public static boolean hasAnyValue(final String oauthToken, final String uid, final String maid, final String uuid ) {
        return  !TextUtils.isEmpty(oauthToken)
                || !TextUtils.isEmpty(uid)
                || !TextUtils.isEmpty(uuid)
                || !TextUtils.isEmpty(maid) && !UserIdentity.DEFAULT_MAID.equals(maid);
    }
}
