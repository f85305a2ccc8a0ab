/*
 * Base class for history-backed suggest sources. A subclass supplies a history bundle, and
 * buildSuggests turns its queries, newest first, into one group of text suggests, filtered by a
 * normalized prefix and capped by a limit. The limits and the prefix-search flag are fixed at
 * construction.
 */
package com.yandex.suggest.history.source;

import com.yandex.suggest.SuggestFactory;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.BaseSuggestsSource;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.util.TimestampedSparseArray;

import java.util.List;

public abstract class BaseHistorySource extends BaseSuggestsSource {
    /**
     * getName() is called while the base part is being built, before subclass fields are set; the
     * shown subclasses return string literals.
     */
    protected final SuggestFactory factory = new SuggestFactoryImpl(getName());
    protected final int fullLimit;
    protected final int shortLimit;
    private final boolean prefixSearch;

    BaseHistorySource(int fullLimit, int shortLimit, boolean prefixSearch) {
        this.fullLimit = fullLimit;
        this.shortLimit = shortLimit;
        this.prefixSearch = prefixSearch;
    }

    protected SourceResult buildSuggests(String prefix,
                                         List<SuggestsSourceException> errors,
                                         int limit)
            throws StorageException {
        final UserHistoryBundle bundle = getHistory();
        final TimestampedSparseArray<String> queries = bundle.getHistory();

        final SuggestsContainer.Builder builder = new SuggestsContainer.Builder(getName());

        final String normalizedPrefix;
        if (prefix != null) {
            normalizedPrefix = SuggestUtils.normalize(prefix);
        } else {
            normalizedPrefix = null;
        }

        boolean hasGroup = false;
        SuggestsContainer.Group.GroupBuilder groupBuilder = null;
        // Goes from the last index down and stops when limit reaches zero, so a limit of zero or
        // less gives no suggests. Example: limit 2 with five matching queries yields the two at
        // the highest indexes.
        for (int i = queries.size() - 1; i >= 0 && limit > 0; i--) {
            final String query = queries.valueAt(i);
            if (normalizedPrefix != null) {
                // Null queries are skipped only when a prefix is given; a null prefix accepts
                // every entry.
                if (query == null || !query.startsWith(normalizedPrefix)) {
                    continue;
                }
            }
            final TextSuggest suggest = factory.createTextSuggest(query, "Pers", 1, true, true);
            // The group starts only on the first match, so a result with no match holds no empty
            // group.
            if (!hasGroup) {
                hasGroup = true;
                groupBuilder = builder.startGroup();
            }
            groupBuilder.addSuggest(suggest);
            limit--;
        }

        if (hasGroup) {
            groupBuilder.end();
        }
        // The errors list is passed through as given and may be null.
        return new SourceResult(builder.build(), errors);
    }

    /**
     * True only when prefix search is on and the prefix is blank.
     */
    protected boolean acceptsPrefix(String prefix) {
        return prefixSearch && SuggestUtils.isBlank(prefix);
    }

    protected abstract UserHistoryBundle getHistory() throws StorageException;
}
