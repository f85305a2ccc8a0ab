/*
 * Stand-in for com.yandex.metrica.IReporterInternal of the maker's analytics SDK (not served). Written
 * from its callers (ru.yandex.blackwolf.stats.MetricaStatsReporter, com.yandex.pass analytics/
 * AnalyticsReporter, account/PassportInitializer, account/MetricaExceptionHandler, sso/*): the reporter of
 * one analytics key. The stand-in's reporter records and sends nothing.
 */
package com.yandex.metrica;

import java.util.Map;

public interface IReporterInternal {

    void reportEvent(String eventName);

    void reportEvent(String eventName, String jsonValue);

    void reportEvent(String eventName, Map<String, Object> attributes);

    void reportStatboxEvent(String eventName, String jsonValue);

    void reportError(String message, Throwable error);

    void reportUnhandledException(Throwable exception);

    void setUserInfo(UserInfo userInfo);
}
