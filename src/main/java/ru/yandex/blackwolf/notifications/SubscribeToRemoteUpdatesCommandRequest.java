/*
 * Command request that carries the push registration id to subscribe with. The @State field lets
 * the bundle-based base class persist the id through the generated state saver.
 */
package ru.yandex.blackwolf.notifications;

import com.evernote.android.state.State;

import ru.yandex.blackwolf.service.AndroidStateBundableCommandRequest;

public class SubscribeToRemoteUpdatesCommandRequest extends AndroidStateBundableCommandRequest {

  @State
  String registrationId;

  /**
   * Used when restoring state, which fills registrationId afterwards.
   */
  public SubscribeToRemoteUpdatesCommandRequest() {}

  public SubscribeToRemoteUpdatesCommandRequest(String registrationId) {
    this();
    this.registrationId = registrationId;
  }

  public String getRegistrationId() {
    return registrationId;
  }
}
