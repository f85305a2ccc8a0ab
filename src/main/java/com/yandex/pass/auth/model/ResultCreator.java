/*
 * Parcelable creator for SuggestedAccount: it reads instances through the SuggestedAccount Parcel
 * constructor and allocates arrays of the requested size.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator<SuggestedAccount> {
  @Override
  public SuggestedAccount createFromParcel(Parcel source) {
    return new SuggestedAccount(source);
  }

  @Override
  public SuggestedAccount[] newArray(int size) {
    return new SuggestedAccount[size];
  }
}
