/*
 * Stand-in for com.yandex.pass.account.CredentialsInitializer of the maker's sign-in SDK (not in the
 * source), which PassportInitializer runs once with the app's production credentials. Written from that
 * one call. The credentials already reach the component through AccountProperties.fromPassport; this
 * stand-in does nothing more with them.
 */
package com.yandex.pass.account;

import android.content.Context;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.api.PassportCredentials;

final class CredentialsInitializer implements Runnable {

    CredentialsInitializer(Context context, IReporterInternal reporter, PassportCredentials credentials) {
    }

    @Override
    public void run() {
    }
}
