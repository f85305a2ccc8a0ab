/*
 * Carries two flags, history and suggest, as an intent extra under "search_settings"; fromIntent
 * falls back to both enabled when the extra is missing. Parceling writes each flag as the int 1 or
 * 0.
 */
package ru.yandex.searchlib.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SearchSettings implements Parcelable {

    public static final Parcelable.Creator<SearchSettings> CREATOR = new Parcelable
            .Creator<SearchSettings>() {
        @Override
        public SearchSettings createFromParcel(final Parcel source) {
            return new SearchSettings(source);
        }

        @Override
        public SearchSettings[] newArray(final int size) {
            return new SearchSettings[size];
        }
    };
    private final boolean historyEnabled;
    private final boolean suggestEnabled;

    protected SearchSettings(final Parcel in) {
        // Reads in the order writeToParcel writes, history first and then suggest; any non-zero
        // int counts as true.
        historyEnabled = in.readInt() != 0;
        suggestEnabled = in.readInt() != 0;
    }

    public SearchSettings(final boolean historyEnabled, final boolean suggestEnabled) {
        this.historyEnabled = historyEnabled;
        this.suggestEnabled = suggestEnabled;
    }

    public static SearchSettings fromIntent(final Intent intent) {
        final SearchSettings searchSettings = intent.getParcelableExtra("search_settings");
        return orDefault(searchSettings);
    }

    private static SearchSettings orDefault(final SearchSettings searchSettings) {
        // A missing extra yields true, true, so history is both shown and written by default.
        return searchSettings != null ? searchSettings : new SearchSettings(true, true);
    }

    public void saveToBundle(final Bundle out) {
        // Uses the key fromIntent reads, so this bundle, once added to an intent's extras, is read
        // back by fromIntent.
        out.putParcelable("search_settings", this);
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public boolean isSuggestEnabled() {
        return suggestEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.historyEnabled ? 1 : 0);
        dest.writeInt(this.suggestEnabled ? 1 : 0);
    }
}
