/*
 * Experiment flag typed to Uri values, with key and default given by the caller.
 */
package com.yandex.suggest.experiments;

import android.net.Uri;

public class UriExperimentFlag extends ExperimentFlag<Uri> {
    public UriExperimentFlag(String key, Uri defaultValue) {
        super(key, defaultValue);
    }
}
