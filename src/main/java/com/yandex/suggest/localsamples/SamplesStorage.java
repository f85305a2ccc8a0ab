/*
 * Holds sample texts that callers can list, or remove by text.
 */
package com.yandex.suggest.localsamples;

import java.util.List;

public interface SamplesStorage {

    List<String> getSamples();

    void removeSample(final String sample);
}
