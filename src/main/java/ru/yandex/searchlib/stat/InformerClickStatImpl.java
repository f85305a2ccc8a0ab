/*
 * Reports a click on an informer as one analytics event; the kind is normalized, so only "bar" or
 * "widget" survive and anything else becomes empty.
 */
package ru.yandex.searchlib.stat;

public class InformerClickStatImpl {
    private final MetricaLogger logger;

    public InformerClickStatImpl(MetricaLogger logger) {
        this.logger = logger;
    }

    public void reportClick(String kind, String informer) {
        ParamsBuilder params = logger.newParams(2)
                .put("informer", informer)
                .put("kind", MetricaLogger.toKind(kind));
        logger.reportEvent("searchlib_informer_clicked", params);
    }
}
