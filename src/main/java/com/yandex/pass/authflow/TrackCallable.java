/*
 * Wraps one authorization as a Callable: call reads the login helper and analytics from the given
 * CookieAuthViewModel and authorizes with the stored track parameters, returning the resulting
 * master account. Nothing runs until call is invoked, and each invocation calls authorize again.
 */
package com.yandex.pass.authflow;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.TrackParams;
import com.yandex.pass.account.update.AccountException;
import com.yandex.pass.network.error.DescribedException;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class TrackCallable implements Callable {
    public final CookieAuthViewModel authorizer;

    public final TrackParams trackParams;

    public TrackCallable(CookieAuthViewModel authorizer, TrackParams trackParams) {
        this.authorizer = authorizer;
        this.trackParams = trackParams;
    }

    @Override
    public final MasterAccount call()
            throws AccountException, RequestException, InvalidTokenException, DescribedException,
            IOException, JSONException {

        return authorizer.loginHelper.authorize(trackParams, authorizer.analytics);
    }

}
