package com.yandex.suggest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies the search page a suggest session belongs to; it travels in SuggestState parcels and
 * is sent with requests as the context id.
 */
public class SearchContext implements Parcelable {

    private final String id;

    public SearchContext(final String id) {
        this.id = id;
    }

    protected SearchContext(final Parcel in) {
        this.id = in.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
    }

    public static final Creator<SearchContext> CREATOR = new Creator<SearchContext>() {
        @Override
        public SearchContext createFromParcel(final Parcel in) {
            return new SearchContext(in);
        }

        @Override
        public SearchContext[] newArray(final int size) {
            return new SearchContext[size];
        }
    };

    @Override
    public String toString() {
        return "SearchContext{id='" + id + "'}";
    }
}
