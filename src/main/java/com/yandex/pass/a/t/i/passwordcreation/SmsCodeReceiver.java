/*
 * Handles the internal broadcast sent when an SMS arrives: it reports the trigger to the owner's
 * SMS listener, asks the owner's SMS retriever for the code and, when one is present, puts it into
 * the code input and submits it at once. A missing code is logged and nothing is submitted.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.pass.account.Logger2;

import ru.yandex.blackwolf.DiskApplication;

public class SmsCodeReceiver extends BroadcastReceiver {
    public final BaseRegFragment owner;

    public SmsCodeReceiver(BaseRegFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        Logger2.debug("Internal broadcast about SMS received");
        BaseRegFragment.getSmsListener(owner).reportSmsRetrieverTriggered();
        String code = BaseRegFragment.getSmsRetriever(owner).getCode();
        if (code != null) {
            owner.codeInput.setCode(code);
            owner.submitCode();
        } else {
            Logger2.error("We received SMS meant for us, but there was no code in it");
        }
    }
}
