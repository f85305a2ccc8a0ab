package ru.yandex.searchlib;

/**
 * Ids of the library's JobScheduler jobs; each must differ from every other job id of the app.
 */
public final class JobIdRegistry {
    public static final int NOTIFICATION_JOB_ID = 0x534C0001;
    public static final int INFORMERS_UPDATE = 0x534C0002;
    public static final int INFORMERS_UPDATE_WITH_NETWORK = 0x534C0003;

    private JobIdRegistry() {
    }
}
