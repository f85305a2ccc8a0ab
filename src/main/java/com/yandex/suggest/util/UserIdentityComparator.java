package com.yandex.suggest.util;

import com.yandex.suggest.UserIdentity;

import java.util.Comparator;

/**
 * Позволяет упорядочить пользователей и идентифицировать изменения в данных о пользователях.
 */
public class UserIdentityComparator implements Comparator {

    public final static UserIdentityComparator INSTANCE = new UserIdentityComparator();

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to UserIdentity; any other type throws ClassCastException.
        return compareIdentities((UserIdentity) lhs, (UserIdentity) rhs);
    }

    public int compareIdentities(final UserIdentity actual, final UserIdentity other) {
        if (actual == other) {
            return 0;
        }

        if (actual != null && other != null) {
            int result = compareNullable(actual.passportUid, other.passportUid);

            // проверка подвариантов gaid и самоидентификации в рамках данного приложения
            if (result == 0 && actual.passportUid == null) {
                // Проверка на равенство заполнения полче с gaid и поле самоидентификации
                result = compareNullable(actual.maid, other.maid);
                if (result == 0) {
                    result = compareNullable(actual.uuid, other.uuid);
                }
            }
            return result;
        } else {
            // Null sorts before any non-null identity.
            return (actual != null) ? 1 : -1;
        }
    }

    private static int compareNullable(final String item1, final String item2) {
        // Null strings sort first; identical references, both null included, are equal.
        return (item1 == item2) ? 0 : (item1 == null) ? - 1 : (item2 == null) ? 1 : item1.compareTo(item2);
    }
}
