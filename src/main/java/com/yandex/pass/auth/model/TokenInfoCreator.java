/*
 * Parcelable creator for TokenInfo: it delegates unmarshalling to the TokenInfo Parcel constructor
 * and allocates TokenInfo arrays of the requested size.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenInfoCreator implements Parcelable.Creator<TokenInfo> {
  @Override
  public TokenInfo createFromParcel(Parcel source) {
    return new TokenInfo(source);
  }

  @Override
  public TokenInfo[] newArray(int size) {
    return new TokenInfo[size];
  }
}
