/*
 * Decides whether HistoryPuller may pull history from one identity into another.
 */
package com.yandex.suggest.history.puller;

import com.yandex.suggest.UserIdentity;

public interface PullFilter {
    boolean accept(UserIdentity from, UserIdentity to, boolean shouldPullOnce);
}
