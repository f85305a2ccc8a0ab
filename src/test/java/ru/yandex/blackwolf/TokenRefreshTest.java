package ru.yandex.blackwolf;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.account.Account2;

/**
 * CredentialsManager.refreshToken asked about a token the server refused: the account manager drops it and is asked
 * for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    /** The account manager's tokens of one account: getToken answers the current one, dropToken forgets it. */
    static class Tokens implements CredentialsManager.SystemAccountManagerMediator {
        String token;

        Tokens(String token) {
            this.token = token;
        }

        @Override public void fetchToken(long uid) {}
        @Override public void dropToken(String authToken) {
            if (authToken.equals(token)) token = null;
        }
        @Override public String getToken(long uid) {
            return token;
        }
        @Override public void setCurrentAccount(long uid) {}
        @Override public void logout(long uid) {}
        @Override public Account2 getAccountByName(String accountName) { return null; }
        @Override public Account2 getAccountByUid(long accountUid) { return null; }
        @Override public Account2[] getAllAccounts() { return new Account2[0]; }
    }

    @Test
    public void aDroppedTokenWithNoNewOneGivesNoToken() {
        CredentialsManager credentials = new CredentialsManager(new Tokens("bad"), null, null, null, null, null, null);

        assertNull(credentials.refreshToken("bad", new Credentials2("alice", 42L, "bad")));
    }
}
