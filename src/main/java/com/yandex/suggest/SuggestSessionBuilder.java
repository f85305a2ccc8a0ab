/*
 * Collects the user ids, language, region, location, display flags and limits of one suggest
 * session. The provider hands out a fresh builder for each session. Its requester sets the uuid,
 * device id and passport uid, then passes the user's auth token to build.
 */
package com.yandex.suggest;

import com.yandex.suggest.mvp.SuggestState;

/**
 * Collects the values of one suggest session; build makes the session.
 */
public interface SuggestSessionBuilder {
    /**
     * The provider's requester passes UserIdentity.authToken here, which may be null.
     */
    SuggestSession build(String oauth);

    SuggestSessionBuilder setLegacyDeviceId(String legacyDeviceId);

    SuggestSessionBuilder setLangId(String langId);

    SuggestSessionBuilder setPassportUid(String passportUid);

    SuggestSessionBuilder setClientId(String clientId);

    SuggestSessionBuilder setUuid(String uuid);

    SuggestSessionBuilder setDeviceId(String deviceId);

    SuggestSessionBuilder setRegionId(int regionId);

    SuggestSessionBuilder setLatLon(double latitude, double longitude);

    SuggestSessionBuilder setShowWordSuggests(boolean show);

    SuggestSessionBuilder setShowFactSuggests(boolean show);

    SuggestSessionBuilder setShowSearchHistory(boolean show);

    SuggestSessionBuilder setWriteSearchHistory(boolean write);

    SuggestSessionBuilder setTextSuggestsMaxCount(int maxCount);

    SuggestSessionBuilder setExperimentString(String experimentString);

    SuggestSessionBuilder setState(SuggestState state);

    SuggestSessionBuilder setRequestTimeoutMs(int timeoutMs);

    SuggestSessionBuilder setSearchContext(SearchContext context);
}
