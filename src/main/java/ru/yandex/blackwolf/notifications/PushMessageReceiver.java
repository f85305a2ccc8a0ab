/*
 * Filters incoming push payloads and routes each to a handler registered by message type or by
 * database id. onMessageReceived first records analytics. It then drops the message if the app is
 * not registered for pushes, if the payload's version range excludes the version given at
 * construction, if the message is addressed to another recipient, or if developer settings ignore
 * pushes; only after these checks is it dispatched. Handlers must be registered before messages
 * arrive, and a later registration for the same key replaces the earlier one.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

import java.util.HashMap;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.util.IntRanges;
import ru.yandex.blackwolf.util.StringUtils2;

public class PushMessageReceiver {

  /**
   * Keyed by the "t" field. Messages of type "datasync_database_changed" go to databaseHandlers
   * instead, keyed by "database_id".
   */
  private final HashMap<String, BundleHandler> typeHandlers = new HashMap<>();
  private final HashMap<String, BundleHandler> databaseHandlers = new HashMap<>();
  private final Credentials2 eventBus;
  private final PushRegistrator registrationState;
  private final DeveloperSettings settings;
  private final PushAnalyticsHelper analytics;
  /**
   * Compared against the optional "comp_version" range in each payload.
   */
  private final int compVersion;

  public PushMessageReceiver(Credentials2 eventBus,
      PushRegistrator registrationState,
      DeveloperSettings settings,
      PushAnalyticsHelper analyticsHelper,
      int version) {

    this.eventBus = eventBus;
    this.registrationState = registrationState;
    this.settings = settings;
    this.analytics = analyticsHelper;
    compVersion = version;
  }

  private void dispatchByType(String type, Bundle bundle) {
    BundleHandler handler = typeHandlers.get(type);
    if (handler != null) {
      handler.handle(bundle);
    } else {
      AppLog.warning("PushDispatcher", "unknown message received, type = " + type);
    }
  }

  /**
   * isRecipientValid calls this only after checking that registrationId is not null, so the equals
   * call cannot throw.
   */
  private boolean checkRegistrationId(String registrationId) {
    String selfRegistrationId = registrationState.getRegistrationId();
    if (!registrationId.equals(selfRegistrationId)) {
      AppLog.verbose("PushDispatcher", "expect\n" + selfRegistrationId + ", but comes\n" +
          registrationId);
      return false;
    }
    return true;
  }

  private boolean isCompatibleVersion(Bundle bundle) {
    String versionRangeString = bundle.getString("comp_version");
    if (versionRangeString == null) {
      return true;
    }
    // A payload without comp_version counts as compatible. Otherwise the parsed range must contain
    // compVersion.
    return IntRanges.parse(versionRangeString).contains(compVersion);
  }

  /**
   * Checks in order of precedence. If "r" is present, it must exactly match our registration id.
   * Otherwise a parsed "uid" must equal the account uid. With neither, the message is accepted
   * only if it carries "database_id", so datasync changes pass without being addressed. A uid of
   * "-1", or one that cannot be parsed, is treated as absent.
   */
  private boolean isRecipientValid(Bundle bundle) {
    String registrationId = bundle.getString("r");
    if (registrationId != null) {
      return checkRegistrationId(registrationId);
    }

    long uid = parseUid(bundle);
    if (uid != -1) {
      if (uid == eventBus.getUid()) {
        return true;
      } else {
        AppLog.verbose("PushDispatcher", "unexpected 'uid' " + uid + ", expect " + eventBus.getUid());
        return false;
      }
    }

    AppLog.verbose("PushDispatcher", "there is neither 'r' nor 'uid'");
    return bundle.containsKey("database_id");
  }

  /**
   * Long.parseLong throws NumberFormatException for null as well as for malformed text, so a
   * missing uid also yields the -1 sentinel.
   */
  private long parseUid(Bundle bundle) {
    String uidString = bundle.getString("uid", null);
    try {
      return Long.parseLong(uidString);
    } catch (NumberFormatException e) {
      if (DebugFlags.isDebuggable) {
        AppLog.error("PushDispatcher", "error parsing uid; source = " + uidString, e);
      }
      return -1;
    }
  }

  /**
   * A message without a "t" field is dropped without a warning; its contents are logged only in
   * debuggable builds.
   */
  private void dispatchMessage(Bundle bundle) {
    if (DebugFlags.isDebuggable) {
      logBundle(bundle);
    }
    String type = bundle.getString("t");

    if (type != null) {
      if (!type.equals("datasync_database_changed")) {
        dispatchByType(type, bundle);
      } else {
        dispatchDatabaseChange(bundle);
      }
    }
  }

  private void dispatchDatabaseChange(Bundle bundle) {
    String databaseId = bundle.getString("database_id");
    BundleHandler handler = databaseHandlers.get(databaseId);
    if (handler != null) {
      handler.handle(bundle);
    } else {
      AppLog.warning("PushDispatcher", "unknown message received, databaseId = " + databaseId);
    }
  }

  private void logBundle(Bundle bundle) {
    AppLog.verbose("PushDispatcher", "Dispatch new message:");
    for (String key : bundle.keySet()) {
      AppLog.verbose("PushDispatcher", key + ": " + StringUtils2.toStringOrNull(bundle.get(key)));
    }
  }

  /**
   * Analytics are recorded for every payload, including payloads that are rejected later.
   */
  public void onMessageReceived(Bundle data) {

    analytics.track("push_received", data);
    analytics.trackTemplate("push_received_ctr", data);

    // When not registered, unregister is also called before the message is dropped.
    if (!registrationState.isRegistered()) {
      AppLog.warning("PushDispatcher", "skip message, b/c no register in GCM");
      registrationState.unregister();
      return;
    }

    if (!isCompatibleVersion(data)) {
      AppLog.warning("PushDispatcher", "skip incompatible push");
      analytics.track("incompatible_push_version", data);
      return;
    }

    if (!isRecipientValid(data)) {
      return;
    }

    // Checked after the recipient checks, so ignored pushes have already passed validation.
    if (settings.isIgnorePushes()) {
      AppLog.warning("TAG", "push received but ignored (in dev settings)");
      return;
    }
    dispatchMessage(data);
  }

  /**
   * Backed by a HashMap, so each type has one handler and re-registering a type replaces the
   * previous handler.
   */
  public void registerHandler(String type, BundleHandler handler) {
    typeHandlers.put(type, handler);
  }

  public void registerDatabaseHandler(String databaseId, BundleHandler handler) {
    databaseHandlers.put(databaseId, handler);
  }
}
