/*
 * Accepts a pull only from an identity without passportUid into one with passportUid, ignoring
 * shouldPullOnce.
 */
package com.yandex.suggest.history.puller;

import com.yandex.suggest.UserIdentity;

public class NewUserPullFilter implements PullFilter {
    @Override
    public boolean accept(UserIdentity from, UserIdentity to, boolean shouldPullOnce) {
        return from.passportUid == null && to.passportUid != null;
    }
}
