/*
 * Adapts a PassportAccount to Account2. The uid value goes to the base class, and every other
 * property is read straight from the wrapped account on each call. The disk PIN code lives in the
 * account's stash under the key that PassportAccountManager also writes. The environment is
 * exposed both as an integer code and as a legacy affinity.
 */
package ru.yandex.account;

import android.accounts.Account;

import com.yandex.pass.api.PassportAccount;
import com.yandex.pass.account.Environment;
import com.yandex.pass.api.PassportUid;

public class Account3 extends Account2 {

  private final PassportAccount passportAccount;

  public Account3(PassportAccount passportAccount) {
    super(passportAccount.getUid().getValue());
    this.passportAccount = passportAccount;
  }

  @Override
  public Account getAndroidAccount() {
    return passportAccount.getAndroidAccount();
  }

  public PassportUid getPassportUid() {
    return passportAccount.getUid();
  }

  public String getDisplayName() {
    return passportAccount.getPrimaryDisplayName();
  }

  public String getSubtitle() {
    return passportAccount.getSecondaryDisplayName();
  }

  public String getAvatarUrl() {
    return passportAccount.getAvatarUrl();
  }


  public String getDiskPinCode() {
    // The key must match the one storeDiskPinCode writes, or saved codes are never read back.
    return passportAccount.getStash().getValue("disk_pin_code");
  }

  public int getEnvironmentCode() {
    return passportAccount.getUid().getEnvironment().getInteger();
  }

  public String getDefaultEmail() {
    return passportAccount.getNativeDefaultEmail();
  }

  public boolean isYandexoid() {
    return passportAccount.isYandexoid();
  }

  public String getFirstName() {
    return passportAccount.getFirstName();
  }

  public String getLastName() {
    return passportAccount.getLastName();
  }

  public boolean hasPlus() {
    return passportAccount.hasPlus();
  }

  public boolean hasToken() {
    return passportAccount.isAuthorized();
  }

  public String getAffinity() {
    return Environment.from(passportAccount.getUid().getEnvironment()).getLegacyAffinity();
  }

  @Override
  public String toString() {
    // Prints only the uid, unlike Account2's form, which also shows the account name.
    return String.valueOf(passportAccount.getUid().getValue());
  }
}
