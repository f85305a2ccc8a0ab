/*
 * Checks that a SuggestsContainer built from an existing container accepts a new suggest inserted
 * at index 0. The result has two entries, with the inserted "news" first and the copied "weather"
 * second.
 */
package com.yandex.suggest;

import static org.junit.Assert.assertEquals;

import com.yandex.suggest.model.TextSuggest;

import org.junit.Test;

public class SuggestsContainerTest {

    @Test
    public void containerRebuiltFromAnotherTakesNewSuggests() {
        SuggestsContainer primary = new SuggestsContainer.Builder("ONLINE").startGroup()
                .addSuggest(new TextSuggest("weather", 0.0d, "", "", false, true))
                .end()
                .build();
        // Builder(primary) starts from primary's suggests, so "weather" is already at index 0
        // before the insert.
        SuggestsContainer rebuilt = new SuggestsContainer.Builder(primary).build();

        rebuilt.insertSuggest(0, new TextSuggest("news", 0.0d, "", "", false, true));

        assertEquals(2, rebuilt.size());
        assertEquals("news", rebuilt.getSuggest(0).getText());
    }
}
