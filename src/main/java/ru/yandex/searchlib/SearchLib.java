package ru.yandex.searchlib;

import android.app.Application;

import ru.yandex.searchlib.util.Utils;

/**
 * <p>
 *     Common flow is to call {@link #init(Application, StatEventReporter, SearchLibConfiguration)}
 *     in {@link Application#onCreate()}
 * </p>
 */
public class SearchLib extends SearchLibCommon {
    static {
        // The background logger starts once, when the class is loaded, before any init call.
        SearchLibInternalCommon.backgroundLogger.start();
    }

    /**
     * <p>
     *     Starts bar and widget installation.
     * </p>
     */
    public static void sync() {
        SearchLibCommon.sync();
    }

    /**
     * <p>
     *     SearchLib initialization.
     *     You should call it inside {@link Application#onCreate()} of your app.
     * </p>
     * @param application base Application
     * @param statEventReporter used to send events of SearchLib interactions.
     * @param configuration Configuration of SearchLib
     */
    public static void init(Application application,
                      StatEventReporter statEventReporter,
                      SearchLibConfiguration configuration) {
        // When enabled, init is a no-op outside the main process, so other processes have no
        // instance.
        if (configuration.isEnabled() && !Utils.isMainProcess(application)) {
            return;
        }
        // A repeated init returns quietly here. setImpl would otherwise throw "init called twice".
        if (isInitialized()) return;
        final BaseSearchLibImpl searchLib = new SearchLibImpl(application, configuration, null, null);
        setImpl(searchLib);
        getImpl().init();
        getImpl().start(statEventReporter);
    }

    /**
     * Sets the exception logger.
     * @param exceptionLogger your exceptions logger
     */
    public static void setExceptionLogger(ExceptionLogger exceptionLogger) {
        SearchLibCommon.setExceptionLogger(exceptionLogger);
    }

}
