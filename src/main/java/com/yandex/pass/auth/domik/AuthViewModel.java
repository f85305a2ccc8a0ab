/*
 * Holds the shared state of the sign-in flow: single-event and plain live data that screens
 * observe, a lazily created network-state source, and two account slots. Storing the current or
 * pending account through its setters also posts a pop-back screen event, so observers of
 * showFragmentEvent leave the current screen. updateAccount and clearPendingAccount change the
 * slots without any navigation.
 */
package com.yandex.pass.auth.domik;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.yandex.pass.network.NetworkStateLiveData;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.auth.ui.FragmentScreen;
import com.yandex.pass.identifier.ui.RestoreState;
import com.yandex.pass.ui.common.SingleEventLiveData;

public class AuthViewModel extends BaseTrackViewModel {

  @NonNull
  public SingleEventLiveData<FragmentScreen> getShowFragmentEvent() {
    return showFragmentEvent;
  }

  @NonNull
  public final SingleEventLiveData<FragmentScreen> showFragmentEvent = new SingleEventLiveData<>();
  @NonNull
  public final SingleEventLiveData<Boolean> launchSmartLockLiveData = new SingleEventLiveData<>();
  @NonNull
  public final SingleEventLiveData<RestoreState> restoreStateLiveData = new SingleEventLiveData<>();
  @NonNull
  public final SingleEventLiveData<SmartLockRequest> smartLockRequestLiveData = new SingleEventLiveData<>();
  @NonNull
  public final SingleEventLiveData<DomikResult> loginResultState = new SingleEventLiveData<>();
  @NonNull
  public final SingleEventLiveData<String> messageState = new SingleEventLiveData<>();

  /**
   * Holds the latest message text written by setMessage, as a plain MutableLiveData.
   */
  @NonNull
  public final androidx.lifecycle.MutableLiveData<String> messageLive =
          new androidx.lifecycle.MutableLiveData<>();

  @NonNull
  public final SingleEventLiveData<Uri> uriState = new SingleEventLiveData<>();

  /** The track of a sign-in finished outside (the bank's page): the screen goes on by this track. */
  public final SingleEventLiveData<String> taskIdData = new SingleEventLiveData<>();

  public NetworkStateLiveData authClient;
  public EventError pendingAccount;
  public EventError currentAccount;

  /**
   * Creates the network-state source on the first call and returns that same instance afterwards;
   * the context passed to later calls is ignored.
   */
  public NetworkStateLiveData getAuthClient(Context context) {
    if (authClient == null) {
      authClient = NetworkStateLiveData.Companion.create(context);
    }
    return authClient;
  }

  public void setMessage(SpannableStringBuilder builder) {
    // postValue lets this run off the main thread; only the builder's plain text is kept, so any
    // spans on it are dropped.
    messageLive.postValue(builder.toString());
  }

  public void setCurrentAccount(EventError account) {
    this.currentAccount = account;
    showFragmentEvent.postValue(FragmentScreen.popBack());
  }

  public void setPendingAccount(EventError account) {
    this.pendingAccount = account;
    showFragmentEvent.postValue(FragmentScreen.popBack());
  }

  /**
   * Replaces the current account without posting a screen event, unlike setCurrentAccount.
   */
  public void updateAccount(EventError account) {
    this.currentAccount = account;
  }

  public void clearPendingAccount() {
    pendingAccount = null;
  }

  public EventError getCurrentAccount() {
    return currentAccount;
  }

  public EventError getPendingAccount() {
    return pendingAccount;
  }
}
