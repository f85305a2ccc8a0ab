/*
 * Parcelable base for viewer requests whose describeContents returns 0, meaning no file
 * descriptors.
 */
package ru.yandex.blackwolf.viewer.data;

import android.os.Parcelable;

public abstract class ViewerRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
