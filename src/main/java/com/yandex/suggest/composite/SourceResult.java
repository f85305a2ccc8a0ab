/*
 * Pairs a suggests container with an optional list of per-source errors; the container can be
 * replaced after creation, while the error list is fixed.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestsContainer;

import java.util.List;

public class SourceResult {
    private SuggestsContainer container;
    private List<SuggestsSourceException> errors;

    public SourceResult(SuggestsContainer container) {
        this(container, null);
    }

    /**
     * errors may be null, meaning none were recorded.
     */
    public SourceResult(SuggestsContainer container, List<SuggestsSourceException> errors) {
        this.container = container;
        this.errors = errors;
    }

    /**
     * Container created for the given source name, with no errors.
     */
    public static SourceResult empty(String source) {
        return new SourceResult(SuggestsContainer.create(source));
    }

    public SuggestsContainer getContainer() {
        return container;
    }

    public void setContainer(SuggestsContainer container) {
        this.container = container;
    }

    public List<SuggestsSourceException> getErrors() {
        return errors;
    }
}
