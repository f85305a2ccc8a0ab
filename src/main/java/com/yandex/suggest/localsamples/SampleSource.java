package com.yandex.suggest.localsamples;

import java.util.List;

/**
 * Supplies the initial sample strings for a storage.
 */
public interface SampleSource {

    /**
     * Get samples from source.
     *
     * @return samples list
     */
    List<String> getSamples();
}
