/*
 * Talks to the account API for phone binding. performBinding fetches a track id when the track has
 * none, gets the display language, requests a code for the phone and returns the updated track
 * together with the result. bindPhone runs the track's stored number through the same path again,
 * and confirmBinding submits the received code. In both request paths an invalid-token failure
 * reports the account as disabled and is rethrown as a RequestException with code
 * oauth_token.invalid, the code that the bind and confirm screens match in showError.
 */
package com.yandex.pass.auth.track2;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.network.error.InvalidTokenException;
import com.yandex.pass.network.error.RequestException;
import com.yandex.pass.auth.model.AuthResult2;

public class PhoneBinder {

  @NonNull
  public final EnvironmentClients environmentClients;

  @NonNull
  public final AccountsRetriever accountsRetriever;

  @NonNull
  public final AccountUseCase accountUseCase;

  /**
   * Passed as the second argument when a new track id is fetched.
   */
  public static final String EMPTY_SCOPE = null;

  public PhoneBinder(
          @NonNull EnvironmentClients environmentClients,
          @NonNull AccountsRetriever accountsRetriever,
          @NonNull AccountUseCase accountUseCase
  ) {
    this.environmentClients = environmentClients;
    this.accountsRetriever = accountsRetriever;
    this.accountUseCase = accountUseCase;
  }

  @NonNull
  public AuthResult2.CodeSent bindPhone(@NonNull BindPhoneTrack track) throws Exception {
    // Resending sends the track's phone number again; the updated track is dropped, so only the
    // result reaches the caller.
    return performBinding(track, track.getPhoneNumber()).second;
  }

  public void confirmBinding(@NonNull BindPhoneTrack track, @NonNull String code) throws Exception {
    try {
      environmentClients.getApiClient(track.getEnvironment())
              .removeEntry(track.getMasterToken(), track.getTrackId(), code);
    } catch (InvalidTokenException invalidTokenException) {
      // On an invalid token, the account is looked up by the track's uid among the retrieved
      // accounts and reported only if it is found; the request error is thrown either way.
      MasterAccount account = accountsRetriever.retrieve().findAccount(track.getUid());
      if (account != null) {
        accountUseCase.reportDisabledAccount(account);
      }
      throw new RequestException("oauth_token.invalid");
    }
  }

  /*
   * Submits the phone number and returns the updated track together with the result
   */
  @NonNull
  public Pair<BindPhoneTrack, AuthResult2.CodeSent> performBinding(
          @NonNull BindPhoneTrack track,
          @NonNull String phone
  ) throws Exception {

    MasterToken masterToken = track.getMasterToken();
    try {
      PassportApi2 api = environmentClients.getApiClient(track.getEnvironment());
      // A track without an id gets one first, since the language and code requests below both take
      // the track id.
      if (track.getTrackId() == null) {
        String trackId = api.fetchPreference("authorize", EMPTY_SCOPE);
        track = track.withTrackId(trackId);
      }

      // The display language is the one the backend suggests for the track.
      String displayLanguage = api.fetchTextValue(track.getTrackId());

      AuthResult2.CodeSent result = api.fetchRecord(masterToken, phone, displayLanguage, track.getTrackId(), track.getOauthToken());

      // The second withPhoneNumber overrides the first, so the track ends up with the number the
      // server returned, and its id is replaced by the one in the result.
      track = track.withPhoneNumber(phone)
              .withTrackId(result.getTrackId())
              .withPhoneNumber(result.getPhoneNumber());

      return new Pair<>(track, result);
    } catch (InvalidTokenException exception) {
      // Any other exception propagates unchanged; only invalid tokens are reported and converted.
      accountUseCase.reportDisabledAccount(track.getMasterAccount());
      throw new RequestException("oauth_token.invalid");
    }
  }
}
