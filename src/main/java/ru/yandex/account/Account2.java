/*
 * Base for an account keyed by a numeric uid; subclasses supply the Android account whose name
 * toString prints beside the uid.
 */
package ru.yandex.account;

import android.accounts.Account;

public abstract class Account2 {

  private final long uid;

  public Account2(long uid) {
    this.uid = uid;
  }

  public long getUid() {
    return uid;
  }

  public abstract Account getAndroidAccount();

  @Override
  public String toString() {
    return "UidAccount{"
        + "uid=" + uid
        + ", account=" + getAndroidAccount().name
        + '}';
  }
}
