/*
 * Typed experiment flag: a lookup key and the value used when no experiment sets it. toString
 * gives, for example, SSDKExperimentFlag{Key='ssdkFullTextCount', DefaultValue=5}.
 */
package com.yandex.suggest.experiments;

public abstract class ExperimentFlag<T> {
    public final String key;
    public final T defaultValue;

    protected ExperimentFlag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return "SSDKExperimentFlag{" +
                "Key='" + key + '\'' +
                ", DefaultValue=" + defaultValue +
                '}';
    }
}
