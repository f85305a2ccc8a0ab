/*
 * Experiment flag typed to Integer values, with key and default given by the caller.
 */
package com.yandex.suggest.experiments;

public class IntegerExperimentFlag extends ExperimentFlag<Integer> {
    public IntegerExperimentFlag(String key, Integer defaultValue) {
        super(key, defaultValue);
    }
}
