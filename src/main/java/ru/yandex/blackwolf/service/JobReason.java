/*
 * Annotation whose int constants identify job reasons, with nameOf turning a reason into its
 * constant name for logs.
 */
package ru.yandex.blackwolf.service;

public @interface JobReason {

  /**
   * Values are opaque identifiers; what matters is that they are distinct, both as switch cases
   * and as slot keys in JobSchedulerController.
   */
  int AUTOUPLOAD_MEDIA_MONITORING = 543115423;
  int INSTANT = 914542295;
  int SCHEDULING = 95715276;
  int POWER_CONNECTION = 47284392;
  int NETWORKING = 17606204;
  int AUTOUPLOAD_ON_NETWORK = 23258392;
  int BADGE_MEDIA_MONITORING = 684736929;

  interface AutouploadMediaMonitoringReason {

  }
  interface PowerConnectionReason {

  }
  interface NetworkingReason {

  }

  public final class JobReasonNames {

    public static String nameOf(@JobReason int reason) {
      switch (reason) {
        case AUTOUPLOAD_MEDIA_MONITORING:
          return  "AUTOUPLOAD_MEDIA_MONITORING";
        case AUTOUPLOAD_ON_NETWORK:
          return "AUTOUPLOAD_ON_NETWORK";
        case BADGE_MEDIA_MONITORING:
          return "BADGE_MEDIA_MONITORING";
        case INSTANT:
          return "INSTANT";
        case NETWORKING:
          return "NETWORKING";
        case POWER_CONNECTION:
          return "POWER_CONNECTION";
        case SCHEDULING:
          return "SCHEDULING";
        // Any int that is not one of the constants maps to this string instead of throwing.
        default:
          return "DEVELOPER ERROR";
      }
    }
  }

}
