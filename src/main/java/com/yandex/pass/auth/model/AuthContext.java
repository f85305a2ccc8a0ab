/*
 * Immutable holder that keeps a MasterToken, a UserInfo2 and an AuthMode together as one value;
 * the fields are public final and each getter returns its field unchanged.
 */
package com.yandex.pass.auth.model;

import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.UserInfo2;
import com.yandex.pass.account.AuthMode;

public class AuthContext {

  public final MasterToken account;
  public final UserInfo2 flags;
  public final AuthMode authMode;

  public AuthContext(MasterToken account, UserInfo2 flags, AuthMode authMode) {
    this.account = account;
    this.flags = flags;
    this.authMode = authMode;
  }

  public AuthMode getAuthMode() {
    return authMode;
  }

  public MasterToken getAccount() {
    return account;
  }

  public UserInfo2 getFlags() {
    return flags;
  }

}
