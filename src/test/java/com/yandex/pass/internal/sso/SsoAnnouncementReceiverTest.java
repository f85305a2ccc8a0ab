/*
 * Simulates a partner app by registering PartnerProvider under the SSO authority for the partner
 * package and installing a PackageInfo for it. Its signature and embedded certificate come from
 * the app's trusted-certificate resource. The test announces twice: with no embedded certificate
 * the account must be absent afterwards. With the trusted certificate embedded, the receiver has
 * fetched the account from PartnerProvider and stored it. The static alice field passes the test's
 * account to the provider instance Robolectric creates.
 */
package com.yandex.pass.internal.sso;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import com.yandex.pass.LocalSignIn;
import com.yandex.pass.R;
import com.yandex.pass.account.MasterAccountImpl;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.sso.AccountAction;
import com.yandex.pass.sso.SsoAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Another SSO application announces that its accounts changed: when the trusted certificate vouches for the sender,
 * its accounts are fetched through its SSO provider and kept here; an untrusted sender's announcement changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoAnnouncementReceiverTest {

    private static final String PARTNER = "com.partner.app";

    /**
     * Static because Robolectric creates PartnerProvider itself; the test sets it before any
     * announcement reaches the provider.
     */
    private static MasterAccountImpl alice;

    /** The partner's SSO provider (another app): it hands out Alice, added there. */
    public static class PartnerProvider extends ContentProvider {
        /**
         * Answers every method the same way: one ADD action for alice, packed with
         * SsoAccountCodec.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return SsoAccount.SsoAccountCodec.pack(Collections.singletonList(new SsoAccount(
                    new AccountAction(alice.getUid(), 1000, AccountAction.ActionType.ADD, 1000_000L), alice.toMasterAccountData())));
        }

        /**
         * Only call is used; the other ContentProvider methods return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aTrustedPartnersAnnouncementBringsItsAccountsHere() {
        Context context = ApplicationProvider.getApplicationContext();
        // Sets up the component whose accounts the assertions read through ComponentHolder.get().
        LocalSignIn.init(null);
        alice = MasterAccountImpl.fromStrings("alice", "master-token", "1:42",
                "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,\"avatar_url\":\"https://avatars.example/42\"}", null, null, null);
        // The authority is the SSO prefix plus the partner package, matching the sender named in
        // the announcement.
        Robolectric.buildContentProvider(PartnerProvider.class).create("com.yandex.pass.internal.sso." + PARTNER);
        // Base64 certificate text; install decodes it into the partner's signature bytes.
        String trusted = context.getString(R.string.passport_sso_trusted_certificate);

        // Signed with the trusted key but with no certificate embedded, so this announcement must
        // change nothing.
        install(context, trusted, null);
        announce(context);
        assertNull(ComponentHolder.get().getAccountsRetriever().retrieve().findAccount(alice.getUid()));

        // Installed again, now with the certificate also embedded in the metadata, so the same
        // announcement brings the account in.
        install(context, trusted, trusted);
        announce(context);
        assertNotNull(ComponentHolder.get().getAccountsRetriever().retrieve().findAccount(alice.getUid()));
    }

    /** The partner signed with the trusted certificate's key, embedding the given certificate (or none). */
    private static void install(Context context, String signer, String embedded) {
        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        partner.signatures = new Signature[]{new Signature(Base64.decode(signer, Base64.DEFAULT))};
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = PARTNER;
        partner.applicationInfo.metaData = new Bundle();
        // A null embedded value stores null under the metadata key, so reading it back gives no
        // certificate.
        partner.applicationInfo.metaData.putString("com.yandex.pass.SSO.CERT", embedded);
        shadowOf(context.getPackageManager()).installPackage(partner);
    }

    /** As the partner's SsoAnnouncer sends it. */
    private static void announce(Context context) {
        // Sent to this app's package under the credentials permission, with the reason and the
        // sender package that names whose provider to query.
        context.sendBroadcast(new Intent("com.yandex.pass.ACTION_SSO_ANNOUNCEMENT").setPackage(context.getPackageName())
                .putExtra("reason", "BACKUP").putExtra("sender", PARTNER), "com.yandex.permission.READ_CREDENTIALS_W");
        // Delivers the broadcast and runs the main-thread work it queued, so the receiver is done
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
