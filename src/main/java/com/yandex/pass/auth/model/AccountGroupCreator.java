/*
 * Parcelable creator for AccountGroup: createFromParcel delegates to the Parcel constructor, and
 * newArray allocates an AccountGroup array of the given size.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountGroupCreator implements Parcelable.Creator<AccountGroup> {
  @Override
  public AccountGroup createFromParcel(Parcel source) {
    return new AccountGroup(source);
  }

  @Override
  public AccountGroup[] newArray(int size) {
    return new AccountGroup[size];
  }
}
