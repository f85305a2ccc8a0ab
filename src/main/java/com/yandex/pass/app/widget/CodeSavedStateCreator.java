/*
 * Parcelable creator that rebuilds ConfirmationCodeInput.SavedState through its Parcel constructor
 * on restore, and makes typed arrays of the requested size for the framework.
 */
package com.yandex.pass.app.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.yandex.pass.internal.widget.ConfirmationCodeInput;

public final class CodeSavedStateCreator implements Parcelable.Creator<ConfirmationCodeInput.SavedState> {
  @Override public ConfirmationCodeInput.SavedState createFromParcel(Parcel in) {
    return new ConfirmationCodeInput.SavedState(in);
  }

  @Override public ConfirmationCodeInput.SavedState[] newArray(int size) {
    return new ConfirmationCodeInput.SavedState[size];
  }
}
