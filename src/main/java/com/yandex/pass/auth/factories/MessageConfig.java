/*
 * Finds the given uid among the accounts the retriever returns and takes the track id from the
 * link. It then sends that track id with the account's master token to the API client for the
 * uid's environment. The result is the boolean from that confirm call, and problems reach the
 * caller as the declared checked exceptions.
 */
package com.yandex.pass.auth.factories;

import android.content.Context;
import android.net.Uri;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.api.exception.PassportAccountNotFoundException;
import com.yandex.pass.api.exception.PassportInvalidUrlException;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;

import java.io.IOException;

import org.json.JSONException;

/**
 * Accepts, for an account of the device, the sign-in on another device that a link names by its
 * track id ("track_id" parameter).
 */
public class MessageConfig {
    private final Context context;
    private final EnvironmentClients environmentClients;
    private final AccountsRetriever accountsRetriever;

    public MessageConfig(Context context, EnvironmentClients environmentClients, AccountsRetriever accountsRetriever) {
        this.context = context;
        this.environmentClients = environmentClients;
        this.accountsRetriever = accountsRetriever;
    }

    public boolean handleUrl(Uid uid, Uri url)
            throws PassportAccountNotFoundException, PassportInvalidUrlException, IOException, JSONException,
                   RequestException, InvalidTokenException {
        // The account is checked before the link is read, so a missing account is reported even
        // when the link is also malformed.
        MasterAccount account = accountsRetriever.retrieve().findAccount(uid);
        if (account == null) {
            throw new PassportAccountNotFoundException(uid);
        }
        String trackId = url.getQueryParameter("track_id");
        // A link without this parameter gives null and is rejected, with the whole link as the
        // message. An empty value is passed on as it is.
        if (trackId == null) {
            throw new PassportInvalidUrlException(url.toString());
        }
        return environmentClients.getApiClient(uid.getEnvironment()).confirm(account.getMasterToken(), trackId);
    }
}
