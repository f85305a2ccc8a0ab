/*
 * Builds the library component with production client credentials, creates the AuthSDK provider
 * under an authority built from the package name, and calls it twice. An unknown method name comes
 * back as a Bundle, which BundleException.fromBundle turns back into the exception. GetAuthBundle
 * from this test's own package throws SecurityException at once.
 */
package com.yandex.pass.internal.authsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Environment;
import com.yandex.pass.api.exception.PassportRuntimeUnknownException;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.error.BundleException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Token for other apps: the AuthSDK provider answers an unknown method with the error in the answer,
 * and hands the accounts to no caller that the trusted certificate has not signed (this app included).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSdkProviderTest {

    @Test
    public void unknownMethodsAndUntrustedCallersAreRefused() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Initializes ComponentHolder with one client id and secret pair for production before the
        // provider is created.
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"), new AccountProperties(
                Collections.singletonMap(Environment.PRODUCTION, new ClientCredentials2("client", "secret")), null, null, null, null));
        AuthSdkProvider provider = Robolectric.buildContentProvider(AuthSdkProvider.class)
                .create("com.yandex.pass.internal.authsdk." + context.getPackageName()).get();

        // No exception here: the error for an unknown method is packed into the returned Bundle.
        Bundle answer = provider.call("NoSuchMethod", null, null);
        assertEquals("Unknown provider method 'NoSuchMethod'",
                ((PassportRuntimeUnknownException) BundleException.fromBundle(answer).exception).getMessage());
        try {
            // Thrown to the caller, unlike the unknown-method case, so it is caught instead of
            // read from a Bundle.
            provider.call("GetAuthBundle", null, null);
            fail();
        } catch (SecurityException e) {
            assertEquals("Untrusted application", e.getMessage());
        }
    }
}
