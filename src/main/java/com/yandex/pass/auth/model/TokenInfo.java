/*
 * Parcelable token record holding an access token, a refresh token, an expiry and a scope. The two
 * convenience constructors fill separate halves. The scope-only constructor leaves both tokens
 * null and expiresAt at 0. The token constructor sets the tokens and expiry and leaves scope null.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenInfo implements Parcelable {

  public static final Creator<TokenInfo> CREATOR = new TokenInfoCreator();
  public final String accessToken;
  public final String refreshToken;
  public final long expiresAt;
  public final String scope;

  /**
   * Reads in the order writeToParcel writes: two strings, a long, then a string; changing only one
   * side misreads every later field.
   */
  public TokenInfo(Parcel source) {
    accessToken = source.readString();
    refreshToken = source.readString();
    expiresAt = source.readLong();
    scope = source.readString();
  }

  public TokenInfo(String scope) {
    accessToken = null;
    refreshToken = null;
    expiresAt = 0L;
    this.scope = scope;
  }

  public TokenInfo(String accessToken, String refreshToken, long expiresAt) {
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
    this.expiresAt = expiresAt;
    scope = null;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getScope() {
    return scope;
  }

  public long getExpiresAt() {
    return expiresAt;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(accessToken);
    dest.writeString(refreshToken);
    dest.writeLong(expiresAt);
    dest.writeString(scope);
  }
}
