/*
 * Checks the receiver for SMS code auto-read with intents built as Play services sends them. On
 * success, the code from the message is stored in the component's retriever helper, and a
 * broadcast tells the code step. On timeout no code is stored. The component must be initialized
 * first because the receiver reads it from the holder.
 */
package com.yandex.pass.account.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.core.di.ComponentHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** SMS code auto-read: the SMS that Play services hands over reaches the code step's code. */
@RunWith(RobolectricTestRunner.class)
public class SmsRetrievedReceiverTest {

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // Empty credentials and null properties are enough, since the receiver needs only the
        // retriever helper.
        ComponentHolder.init(context, YandexMetricaInternal.getReporter(context, "key"),
                new AccountProperties(Collections.emptyMap(), null, null, null, null));
    }

    /**
     * The status and message travel as intent extras, the same way a real retrieval delivers them.
     */
    private Intent retrieved(int statusCode, String message) {
        return new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
    }

    @Test
    public void theRetrievedSmsGivesItsCodeAndTellsTheCodeStep() {
        // Only the digits after "Your code:" become the code; the second line of the message is
        // left out.
        new SmsRetrievedReceiver().onReceive(context, retrieved(CommonStatusCodes.SUCCESS, "Your code: 482913\nAbCdEfGh1jK"));

        assertEquals("482913", ComponentHolder.get().getSmsRetrieverHelper().getCode());
        List<Intent> sent = shadowOf((android.app.Application) context).getBroadcastIntents();
        // Only the last broadcast is checked, so earlier ones from setup do not matter.
        assertEquals(SmsRetrievedReceiver.ACTION_SMS_RECEIVED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aTimedOutRetrieverLeavesNoCode() {
        // A timeout arrives with no message at all, and the helper must stay without a code.
        new SmsRetrievedReceiver().onReceive(context, retrieved(CommonStatusCodes.TIMEOUT, null));

        assertNull(ComponentHolder.get().getSmsRetrieverHelper().getCode());
    }
}
