package com.yandex.pass.internal.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.sso.sync.RetryPolicy;
import com.yandex.pass.announcing.Announcement;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.sso.AccountSharingChecker;
import com.yandex.pass.sso.SsoAccountsClient;
import com.yandex.pass.sso.SsoPackageVerifier;

/**
 * This app's SSO announcement receiver: the other SSO applications find it by its action
 * ({@link SsoPackageVerifier}'s findAnnouncements) and their SsoAnnouncer tells it, with the sender's package, that
 * their accounts changed. The accounts of a trusted sender are fetched through its SSO provider and merged into ours.
 */
public class SsoAnnouncementReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Component component = ComponentHolder.get();
        Announcement announcement = component.getLocalAnnouncingHelper().fromIntent(intent);
        component.getEventReporter().reportActionDetails(announcement);
        String sender = announcement.sender;
        if (sender == null || !new SsoPackageVerifier(context, component.getEventReporter()).isTrusted(sender)) {
            return;
        }
        try {
            new RetryPolicy(component.getAccountsRetriever(), component.getAccountManagerWrapper(), component.getDatabaseHelper(),
                    component.getAccountsChangeAnnouncer(), new SsoAccountsClient(context, component.getEventReporter()),
                    new AccountSharingChecker(component.getAccountProperties(), component.getExperimentFlags()), component.getEventReporter())
                    .sync(sender, RetryPolicy.SyncReason.INSERT);
        } catch (Exception e) {
            Logger2.logError("sync with " + sender, e);
        }
    }
}
