/*
 * Checks parsing of user info JSON along with its cache prefix of the form "time:etag". A negative
 * time becomes 0 and an empty etag becomes null. A missing prefix leaves both at defaults. A body
 * with no uid is rejected.
 */
package com.yandex.pass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfo2Test {

    private static final String BODY = "{\"uid\":42,\"display_name\":\"Alice\",\"primary_alias_type\":1,"
            + "\"avatar_url\":\"https://avatars.example/42\",\"yandexoid_login\":\"alice\",\"has_plus\":true}";

    @Test
    public void cachedUserInfoKeepsItsRetrievalTimeAndETag() throws JSONException {
        // The prefix splits at the first colon: 1700 is the retrieval time, and W/"abc" is kept
        // whole as the etag.
        UserInfo2 info = UserInfo2.Parser2.parseWithPrefix(BODY, "1700:W/\"abc\"");

        assertEquals(42L, info.uidValue);
        assertEquals("Alice", info.displayName);
        assertEquals(1700, info.retrievalTime);
        assertEquals("W/\"abc\"", info.eTag);
        assertTrue(info.hasYandexoidLogin());
        assertTrue(info.hasPlus);
        // cacheKey joins time and etag back into the same prefix.
        assertEquals("1700:W/\"abc\"", info.cacheKey());
    }

    @Test
    public void brokenOrMissingPrefixFallsBackToNoETag() throws JSONException {
        // A negative time falls back to 0, but the etag after the colon is still kept.
        UserInfo2 negative = UserInfo2.Parser2.parseWithPrefix(BODY, "-5:abc");
        assertEquals(0, negative.retrievalTime);
        assertEquals("abc", negative.eTag);

        // Nothing after the colon leaves the etag null while the time is kept.
        UserInfo2 trailing = UserInfo2.Parser2.parseWithPrefix(BODY, "123:");
        assertEquals(123, trailing.retrievalTime);
        assertNull(trailing.eTag);

        UserInfo2 none = UserInfo2.Parser2.parseWithPrefix(BODY, null);
        assertEquals(0, none.retrievalTime);
        // A field missing from the body, such as the beta tester flag, reads as false.
        assertFalse(none.isBetaTester);
    }

    @Test(expected = JSONException.class)
    public void bodyWithoutUidIsRejected() throws JSONException {
        UserInfo2.Parser2.parseWithPrefix("{\"display_name\":\"Alice\"}", null);
    }
}
