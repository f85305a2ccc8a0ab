/*
 * Mutable, parcelable bundle of suggest request settings: user identity, location, region,
 * language, search context, display and history flags, an experiment string and the previous
 * queries. Setters return this so calls can chain. setUuid, setDeviceId and the copy constructor
 * never edit the UserIdentity; they build a new one through UserIdentity.Builder, carry the other
 * ids over and re-add the token-bound ids via applyIdentity. Parcel support depends on the parcel
 * constructor reading fields in exactly the order writeToParcel writes them.
 */
package com.yandex.suggest.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.log.DebugLog;

public class SuggestState implements Parcelable {
    /**
     * Android finds this static field by name when unparcelling, and createFromParcel routes to
     * the protected parcel constructor.
     */
    public static final Creator<SuggestState> CREATOR = new Creator<SuggestState>() {
        @Override
        public SuggestState createFromParcel(Parcel source) {
            return new SuggestState(source);
        }

        @Override
        public SuggestState[] newArray(int size) {
            return new SuggestState[size];
        }
    };
    /**
     * The no-arg, parcel and copy constructors each leave a built identity here, so getters like
     * getUuid can dereference it; setUserIdentity stores its argument without a check.
     */
    private UserIdentity mUserIdentity;
    /**
     * Boxed so that null can mean not set; writeValue and readValue carry that null through a
     * parcel, which a primitive double could not.
     */
    private Double mLatitude;
    private Double mLongitude;
    private Integer mRegionId;
    private String mLangId;

    private SearchContext mSearchContext;

    private boolean mShowFactSuggests;
    private boolean mShowWordSuggests;

    /**
     * Stays 0 until setTextSuggestsMaxCount is called; the setter does no range check.
     */
    private int mTextSuggestsMaxCount;
    private boolean mSessionStarted;
    private boolean mWriteSearchHistory;
    private boolean mShowSearchHistory;
    private String mExperimentString;
    private String mPrevPrefetchQuery;
    private String mPrevUserQuery;

    public SuggestState() {
        // Every other field keeps its Java default: null objects, false flags and a max count of
        // 0.
        mUserIdentity = new UserIdentity.Builder().build();
    }

    protected SuggestState(Parcel in) {
        // Reads must follow writeToParcel's order exactly, because a parcel holds no field names.
        // For example, reading the region id second would cast the stored longitude Double to
        // Integer and throw ClassCastException.
        mLatitude = (Double) in.readValue(Double.class.getClassLoader());
        mLongitude = (Double) in.readValue(Double.class.getClassLoader());
        mRegionId = (Integer) in.readValue(Integer.class.getClassLoader());
        mLangId = in.readString();
        mSearchContext = in.readParcelable(SearchContext.class.getClassLoader());
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        mSessionStarted = in.readByte() != 0;
        mTextSuggestsMaxCount = in.readInt();
        mShowFactSuggests = in.readByte() != 0;
        mShowWordSuggests = in.readByte() != 0;
        mWriteSearchHistory = in.readByte() != 0;
        mShowSearchHistory = in.readByte() != 0;
        mExperimentString = in.readString();
        final UserIdentity uid = in.readParcelable(UserIdentity.class.getClassLoader());
        // writeParcelable stores a null marker when the identity was null, so a default-built
        // identity is used instead of leaving the field null.
        mUserIdentity = uid != null ? uid : new UserIdentity.Builder().build();
        mPrevPrefetchQuery = in.readString();
        mPrevUserQuery = in.readString();
    }

    /**
     * Copies another state. Strings and boxed numbers are immutable, so sharing them is harmless,
     * but the search context reference is shared, not copied.
     */
    public SuggestState(final SuggestState o) {
        final UserIdentity oIdentity = o.mUserIdentity;
        final UserIdentity.Builder uidBuilder = new UserIdentity.Builder()
                .setDeviceId(oIdentity.deviceId)
                .setClientId(oIdentity.clientId)
                .setUuid(oIdentity.uuid);
        // Token-bound ids survive only when the source also has an auth token. For example, a
        // source with passportUid set but authToken null yields a copy with no passportUid.
        applyIdentity(uidBuilder, oIdentity.authToken, oIdentity.passportUid, oIdentity.legacyDeviceId);
        mUserIdentity = uidBuilder.build();

        mLatitude = o.mLatitude;
        mLongitude = o.mLongitude;
        mRegionId = o.mRegionId;
        mLangId = o.mLangId;
        mSearchContext = o.mSearchContext;
        mSessionStarted = o.mSessionStarted;
        mTextSuggestsMaxCount = o.mTextSuggestsMaxCount;
        mShowFactSuggests = o.mShowFactSuggests;
        mWriteSearchHistory = o.mWriteSearchHistory;
        mShowWordSuggests = o.mShowWordSuggests;
        mShowSearchHistory = o.mShowSearchHistory;
        mExperimentString = o.mExperimentString;
        mPrevPrefetchQuery = o.mPrevPrefetchQuery;
        mPrevUserQuery = o.mPrevUserQuery;
    }

    /**
     * Adds passportUid and legacyDeviceId to the builder, each only when both it and authToken are
     * non-null. The two checks are independent, so both can be set with the same token, and a null
     * token drops both.
     */
    private void applyIdentity(final UserIdentity.Builder builder,
                                    final String authToken,
                                    final String passportUid,
                                    final String legacyDeviceId) {
        if (authToken != null && passportUid != null) {
            builder.setPassportUid(passportUid, authToken);
        }

        if (authToken != null && legacyDeviceId != null) {
            builder.setLegacyDeviceId(legacyDeviceId, authToken);
        }
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * Autoboxes both values into the Double fields; no range check is done on latitude or
     * longitude.
     */
    public SuggestState setLocation(double latitude, double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        return this;
    }

    public SuggestState setTextSuggestsMaxCount(final int textSuggestsMaxCount) {
        mTextSuggestsMaxCount = textSuggestsMaxCount;
        return this;
    }

    public SuggestState setSearchContext(final SearchContext searchContext) {
        // The isEnabled guard skips building the message string when logging is off.
        if (DebugLog.isEnabled()) {
            if (searchContext != null) {
                DebugLog.logInfo("[SSDK:SuggestState]", "Context set to '" + searchContext.getId() + "'");
            } else {
                DebugLog.logInfo("[SSDK:SuggestState]", "Search context set to null");
            }
        }
        // null is accepted and simply clears the context.
        this.mSearchContext = searchContext;
        return this;
    }

    public SuggestState setUserIdentity(final UserIdentity userIdentity) {
        mUserIdentity = userIdentity;
        return this;
    }

    public SuggestState setUuid(final String uuid) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:SuggestState]", "STATE: uuid = '" + uuid + "'");
        }
        // Rebuilds the identity from the new uuid and the current client and device ids, then
        // re-applies the token-bound ids, so among these fields only the uuid changes.
        final UserIdentity.Builder uidBuilder = new UserIdentity.Builder()
                .setClientId(mUserIdentity.clientId)
                .setDeviceId(mUserIdentity.deviceId)
                .setUuid(uuid);
        applyIdentity(uidBuilder, mUserIdentity.authToken, mUserIdentity.passportUid, mUserIdentity.legacyDeviceId);
        mUserIdentity = uidBuilder.build();
        return this;
    }

    public SuggestState setSessionStarted(final boolean sessionStarted) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:SuggestState]", "Is started session = " + sessionStarted);
        }
        mSessionStarted = sessionStarted;
        return this;
    }

    public SuggestState setDeviceId(final String deviceId) {
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:SuggestState]", "STATE: deviceId = '" + deviceId + "'");
        }
        // Same rebuild as setUuid, but only the device id is replaced.
        final UserIdentity.Builder uidBuilder = new UserIdentity.Builder()
                .setClientId(mUserIdentity.clientId)
                .setDeviceId(deviceId)
                .setUuid(mUserIdentity.uuid);
        applyIdentity(uidBuilder, mUserIdentity.authToken, mUserIdentity.passportUid, mUserIdentity.legacyDeviceId);
        mUserIdentity = uidBuilder.build();
        return this;
    }

    public SuggestState setShowFactSuggests(boolean showFactSuggests) {
        this.mShowFactSuggests = showFactSuggests;
        return this;
    }

    public boolean isSessionStarted() {
        return mSessionStarted;
    }

    public UserIdentity getUserIdentity() {
        return mUserIdentity;
    }

    public SuggestState setPrevPrefetchQuery(final String query) {
        mPrevPrefetchQuery = query;
        return this;
    }

    public SuggestState setShowWordSuggests(boolean showWordSuggests) {
        this.mShowWordSuggests = showWordSuggests;
        return this;
    }

    public SuggestState setPrevUserQuery(final String query) {
        mPrevUserQuery = query;
        return this;
    }

    public SuggestState setWriteSearchHistory(boolean writeSearchHistory) {
        mWriteSearchHistory = writeSearchHistory;
        return this;
    }

    /**
     * Deprecated accessor that reads the legacy device id straight from the current identity.
     */
    @Deprecated
    public String getLegacyDeviceId() {
        return mUserIdentity.legacyDeviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SuggestState setShowSearchHistory(boolean showSearchHistory) {
        mShowSearchHistory = showSearchHistory;
        return this;
    }

    public String getPassportUid() {
        return mUserIdentity.passportUid;
    }

    public String getClientId() {
        return mUserIdentity.clientId;
    }

    public String getUuid() {
        return mUserIdentity.uuid;
    }

    public String getDeviceId() {
        return mUserIdentity.deviceId;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Integer getRegionId() {
        return mRegionId;
    }

    public String getLangId() {
        return mLangId;
    }

    public int getTextSuggestsMaxCount() {
        return mTextSuggestsMaxCount;
    }

    public boolean isShowFactSuggests() {
        return mShowFactSuggests;
    }

    public boolean isShowWordSuggests() {
        return mShowWordSuggests;
    }

    public boolean isWriteSearchHistory() {
        return mWriteSearchHistory;
    }

    public boolean isShowSearchHistory() {
        return mShowSearchHistory;
    }

    public String getExperimentString() {
        return mExperimentString;
    }

    @Override
    public String toString() {
        return "SuggestState{"
                + "mUserIdentity=" + mUserIdentity
                + ", mLatitude=" + mLatitude
                + ", mLongitude=" + mLongitude
                + ", mRegionId=" + mRegionId
                + ", mLangId='" + mLangId + '\''
                + ", mSearchContext=" + mSearchContext
                + ", mShowFactSuggests=" + mShowFactSuggests
                + ", mShowWordSuggests=" + mShowWordSuggests
                + ", mTextSuggestsMaxCount=" + mTextSuggestsMaxCount
                + ", mSessionStarted=" + mSessionStarted
                + ", mWriteSearchHistory=" + mWriteSearchHistory
                + ", mShowSearchHistory=" + mShowSearchHistory
                + ", mExperimentString='" + mExperimentString + '\''
                + ", mPrevPrefetchQuery='" + mPrevPrefetchQuery + '\''
                + ", mPrevUserQuery='" + mPrevUserQuery + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the parcel constructor reads back; a new field must be
        // written here and read there at the same position.
        dest.writeValue(mLatitude);
        dest.writeValue(mLongitude);
        dest.writeValue(mRegionId);
        dest.writeString(mLangId);
        dest.writeParcelable(mSearchContext, flags);
        // The session flag is written before the max count, unlike the field declaration order, to
        // match the reader.
        dest.writeByte((byte) (mSessionStarted ? 1 : 0));
        dest.writeInt(mTextSuggestsMaxCount);
        dest.writeByte((byte) (mShowFactSuggests ? 1 : 0));
        dest.writeByte((byte) (mShowWordSuggests ? 1 : 0));
        dest.writeByte((byte) (mWriteSearchHistory ? 1 : 0));
        dest.writeByte((byte) (mShowSearchHistory ? 1 : 0));
        dest.writeString(mExperimentString);
        dest.writeParcelable(mUserIdentity, flags);
        dest.writeString(mPrevPrefetchQuery);
        dest.writeString(mPrevUserQuery);
    }
}
