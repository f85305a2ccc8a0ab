/*
 * Experiment flag typed to Long values, with key and default given by the caller.
 */
package com.yandex.suggest.experiments;

public class LongExperimentFlag extends ExperimentFlag<Long> {
    public LongExperimentFlag(String key, Long defaultValue) {
        super(key, defaultValue);
    }
}
