/*
 * Constant integer ids for scheduled jobs. They all share the upper 16 bits 0x5357: the action ids
 * count up from 0x0001 in the low half, and the numbered ids count up from 0x0101.
 */
package ru.yandex.searchlib.widget.ext;

/**
 * Ids of the widget's JobScheduler jobs, one per widget action. The numbered ids are the jobs of
 * earlier versions, cancelled when the job service starts.
 */
public final class WidgetJobIdRegistry {
    /**
     * Each value must stay unique among the app's JobScheduler ids, because scheduling a job under
     * an id already in use replaces the pending job that has that id.
     */
    public static final int APPWIDGET_UPDATE_OPTIONS = 0x53570001;
    public static final int PREFS_CHANGED = 0x53570002;
    public static final int LINES_CHANGED = 0x53570003;
    public static final int REQUEST_UPDATE_INFORMERS = 0x53570004;
    public static final int APPWIDGET_UPDATE = 0x53570005;
    public static final int CANCEL_INFORMERS_UPDATE = 0x53570006;
    public static final int LOCATION_PERMISSION_GRANTED = 0x53570007;
    public static final int UPDATE_INFORMERS_STARTED = 0x53570008;
    public static final int UPDATE_BATTERY = 0x53570009;
    public static final int UPDATE_INFORMERS = 0x5357000A;
    public static final int UPDATE_TIME = 0x5357000B;
    public static final int UPDATE_SPECIFIC_INFORMERS = 0x5357000C;

    /**
     * The numbered ids start at low half 0x0101, above the action ids 0x0001 to 0x000C, so the two
     * ranges cannot overlap. For example, TENTH_JOB_ID is 0x5357010A.
     */
    public static final int FIRST_JOB_ID = 0x53570101;
    public static final int SECOND_JOB_ID = 0x53570102;
    public static final int THIRD_JOB_ID = 0x53570103;
    public static final int FOURTH_JOB_ID = 0x53570104;
    public static final int FIFTH_JOB_ID = 0x53570105;
    public static final int SIXTH_JOB_ID = 0x53570106;
    public static final int SEVENTH_JOB_ID = 0x53570107;
    public static final int EIGHTH_JOB_ID = 0x53570108;
    public static final int NINTH_JOB_ID = 0x53570109;
    public static final int TENTH_JOB_ID = 0x5357010A;

    private WidgetJobIdRegistry() {
    }
}
