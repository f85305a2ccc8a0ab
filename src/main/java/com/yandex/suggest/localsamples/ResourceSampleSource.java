/*
 * Reads sample texts from the local_samples string-array resource on every getSamples call and
 * returns a fixed-size list backed by that array.
 */
package com.yandex.suggest.localsamples;

import android.content.res.Resources;

import com.yandex.suggest.R;

import java.util.Arrays;
import java.util.List;

/**
 * Samples source from Android resources
 */
public class ResourceSampleSource implements SampleSource {

    private Resources resources;

    public ResourceSampleSource(final Resources resources) {
        this.resources = resources;
    }

    @Override
    public List<String> getSamples() {
        return Arrays.asList(resources.getStringArray(R.array.local_samples));
    }
}
