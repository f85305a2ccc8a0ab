/*
 * Routes short push messages to a handler chosen by their group type and action type. handle reads
 * "group_type" and "action_type", maps them to a ShortMessageType, and drops the message if that
 * type's notification category is disabled. Otherwise it passes the message to the factory's
 * handler for the type or, when the factory has none, to the default handler.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

import javax.inject.Inject;

import ru.yandex.blackwolf.notifications.ShortMessageHandler.ShortMessageHandlerFactory;

public class ShortMessagesWatcher implements BundleHandler {

  private final NotificationEnabledChecker notificationChecker;
  private final ShortMessageHandlerFactory handlerFactory;
  private final DefaultMessageHandler defaultHandler;

  @Inject
  public ShortMessagesWatcher(NotificationEnabledChecker notificationEnabledChecker,
      ShortMessageHandlerFactory handlerFactory,
      DefaultMessageHandler defaultHandler) {
    notificationChecker = notificationEnabledChecker;
    this.defaultHandler = defaultHandler;
    this.handlerFactory = handlerFactory;
  }

  /**
   * Scans the values in declaration order. An exact group and action match returns at once;
   * otherwise the last type with a matching group wins, and no group match gives UNKNOWN. For
   * example, group "2017_unlim_photostream" with action "x" gives UNLIM_CAMPAIGN_START, the later
   * of the two entries for that group, while action "unlim_autoupload" gives UNLIM_AUTOUPLOAD.
   */
  private ShortMessageType findType(String groupType, String actionType) {
    ShortMessageType rightType = null;
    for (ShortMessageType type : ShortMessageType.values()) {
      if (groupType.equals(type.getGroupType())) {
        rightType = type;
        if (actionType != null && actionType.equals(type.getActionType())) {
          return type;
        }
      }
    }
    return rightType != null ? rightType : ShortMessageType.UNKNOWN;
  }

  @Override
  public void handle(Bundle bundle) {
    String groupType = bundle.getString("group_type");
    // Required because findType calls equals on groupType.
    if (groupType == null) return;
    String actionType = bundle.getString("action_type");
    ShortMessageType type = findType(groupType, actionType);
    // UNKNOWN is also checked here, through the UNKNOWN_SHORT_MESSAGE category.
    if (!type.isEnabled(notificationChecker)) return;
    ShortMessageHandler handler = handlerFactory.get(type);

    if (handler == null) {
      handler = defaultHandler;
    }
    handler.handle(bundle);
  }

  public enum ShortMessageType {

    AUTOUPLOAD("autoupload", null, NotificationType.AUTOUPLOAD),
    UNLIM_AUTOUPLOAD("2017_unlim_photostream", "unlim_autoupload", NotificationType.AUTOUPLOAD),
    UNLIM_CAMPAIGN_START("2017_unlim_photostream", "promo_2017_unlim_android",
        NotificationType.DEFAULT),

    PHOTO_SELECTION("photo_selection", null, NotificationType.PHOTO_SELECTION),
    /**
     * UNKNOWN has a null group, so findType never matches it directly; it is only the fallback.
     */
    UNKNOWN(null, null, NotificationType.UNKNOWN_SHORT_MESSAGE);

    private final String actionType;
    private final String groupType;
    private final NotificationType notificationType;

    ShortMessageType(String groupType, String actionType, NotificationType notificationType) {
      this.actionType = actionType;
      this.groupType = groupType;
      this.notificationType = notificationType;
    }

    public String getActionType() {
      return actionType;
    }

    public String getGroupType() {
      return groupType;
    }

    public boolean isEnabled(NotificationEnabledChecker notificationEnabledChecker) {
      return notificationEnabledChecker.isEnabled(notificationType);
    }
  }
}
