/*
 * Combines a primary and a filler suggest source. For non-blank text it forwards straight to the
 * primary. For blank text (zero suggest) it queries the primary, then queries the filler when
 * trailing filler slots are set, when the primary failed or when it came up short. mergeResults
 * then writes filler items into the primary container after a kept prefix of primary items. Errors
 * from both calls are gathered in one list that mergeResults may attach to the result. Add and
 * delete go to both sources, and reset resets both.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Source, that takes filler source and adds items from it to the results of the primary source
 */
public class FillerSource extends BaseSuggestsSource {
    private static final String LOG_TAG = "[SSDK:FillerSource]";
    private final SuggestsSource primarySource;
    private final SuggestsSource fallbackSource;
    /**
     * Lower bound on the merged size: mergeResults fills up to the larger of this and the primary
     * count, and getSuggests asks the filler whenever the primary returns fewer items than this.
     */
    private final int minDesiredFillerCount;
    /**
     * Number of trailing slots handed to filler items; when above zero the filler is queried on
     * every blank request. The factory keeps it no larger than minDesiredFillerCount, which keeps
     * the derived counts in mergeResults non-negative.
     */
    private final int desiredTotalCount;

    public FillerSource(
            SuggestsSource pureSource,
            SuggestsSource fillerSource,
            int desiredFillerItemsCount,
            int desiredTotalCount
    ) {
        primarySource = pureSource;
        fallbackSource = fillerSource;
        minDesiredFillerCount = desiredFillerItemsCount;
        this.desiredTotalCount = desiredTotalCount;
    }

    /**
     * Merges by changing the primary container in place. A null primary (the primary call failed)
     * becomes an empty result, so it takes the branch that returns the filler result. A null
     * filler returns the primary with the gathered errors.
     */
    private SourceResult mergeResults(
            SourceResult primaryResult,
            SourceResult fillerResult,
            List<SuggestsSourceException> errors
    ) {
        if (primaryResult == null) {
            primaryResult = SourceResult.empty(getName());
        }
        if (fillerResult == null) {
            return withErrors(primaryResult, errors);
        }
        SuggestsContainer primaryContainer = primaryResult.getContainer();
        final int primaryItemsCount = primaryContainer.size();
        // Target size of the merged list. Example: min 10 and primary 4 give 10; min 10 and
        // primary 12 give 12.
        final int desiredTotalCount = Math.max(minDesiredFillerCount, primaryItemsCount);
        // Holds the count of primary items to keep: the target minus the trailing filler slots.
        // With target 12 and this.desiredTotalCount 3 it is 9.
        final int desiredFillerItemsCount = desiredTotalCount - this.desiredTotalCount;
        // Never more than the primary has. With primary 4, target 10 and no trailing slots, all 4
        // are kept. With primary 12, target 12 and 3 slots, 9 are kept and positions 9 to 11 are
        // overwritten below.
        final int desiredPrimaryItemsCount = Math.min(primaryItemsCount, desiredFillerItemsCount);
        final Set<String> existingTexts = new HashSet<>(Math.min(primaryItemsCount, desiredPrimaryItemsCount));
        final List<Suggest> suggests = primaryContainer.getSuggests();

        // Records the texts of the kept primary items so the loop below can drop filler suggests
        // of type 3 that repeat them.
        for (int i = 0; i < desiredPrimaryItemsCount; i++) {
            Suggest suggest = suggests.get(i);
            existingTexts.add(suggest.getText());
        }

        final int selectorCount = primaryItemsCount;
        int totalCount = desiredTotalCount;
        int index = desiredPrimaryItemsCount;

        // An empty primary, including a failed one, gets no merge: the filler result is returned
        // whole with the gathered errors.
        if (selectorCount > 0) {
            SuggestsContainer fillerContainer = fillerResult.getContainer();
            final Iterator<Suggest> fillerSuggestIterator = fillerContainer.getSuggests().iterator();

            // Writes filler items from index onward until the target is reached or the filler runs
            // out. Skipped duplicates do not advance index, so later filler items take their
            // place.
            while (index < totalCount && fillerSuggestIterator.hasNext()) {
                Suggest fillerSuggest = fillerSuggestIterator.next();
                // skip filler suggests of type 3 whose text is already among the primary ones
                if (fillerSuggest.getType() == 3 && existingTexts.contains(fillerSuggest.getText())) {
                    continue;
                }
                // Slots still held by primary items beyond the kept prefix are overwritten; past
                // the primary's end, items are appended.
                if (index < primaryContainer.size()) {
                    primaryContainer.setSuggest(index, fillerSuggest);
                } else {
                    primaryContainer.addSuggest(fillerSuggest);
                }
                index++;
            }

            final UrlSuggest primaryPrefetchFallback = primaryContainer.getPrefetchFallback();
            final UrlSuggest fillerPrefetchFallback = fillerContainer.getPrefetchFallback();
            // The filler's prefetch fallback is used only when the primary has none. The container
            // is rebuilt through the builder, and the new result keeps the primary's own error
            // list.
            if (primaryPrefetchFallback == null && fillerPrefetchFallback != null) {
                SuggestsContainer resultContainer = new SuggestsContainer.Builder(primaryContainer)
                        .setPrefetchFallback(fillerPrefetchFallback)
                        .build();
                primaryResult = new SourceResult(resultContainer, primaryResult.getErrors());
            }
            return primaryResult;
        } else {
            return withErrors(fillerResult, errors);
        }
    }

    /**
     * @param sourceResult   Source result
     * @param sourceErrorsEx Nullable exception list
     * @return SourceResult with added errors from sourceErrorsEx list
     */
    private SourceResult withErrors(SourceResult sourceResult,
                                    List<SuggestsSourceException> sourceErrorsEx) {
        // A null list leaves the result as it is. A non-null list replaces the result's error list
        // rather than adding to it.
        if (sourceErrorsEx != null) {
            sourceResult = new SourceResult(sourceResult.getContainer(), sourceErrorsEx);
        }
        return sourceResult;
    }

    @Override
    public SourceResult getSuggests(String text, int requestId) throws SuggestsSourceException, InterruptedException {
        // Only blank text takes the merge path; typed text goes to the primary alone, and its
        // exceptions propagate to the caller.
        final boolean isZeroSuggest = SuggestUtils.isBlank(text);
        if (!isZeroSuggest) {
            return primarySource.getSuggests(text, requestId);
        }

        SourceResult primarySourceResult = null;
        SourceResult fillerResult = null;
        SuggestsContainer primaryContainer;
        // Stays null while no call fails.
        List<SuggestsSourceException> sourceErrorsEx = null;
        try {
            primarySourceResult = primarySource.getSuggests(text, requestId);
            primaryContainer = primarySourceResult.getContainer();
        } catch (SuggestsSourceException sse) {
            DebugLog.logDebugThrowable(LOG_TAG, "Primary source error ", sse);
            sourceErrorsEx = appendError(sourceErrorsEx, sse);
            // A null container marks the primary as failed, which forces the filler request below.
            primaryContainer = null;
        }
        // If none of these holds, fillerResult stays null and mergeResults returns the primary
        // result unchanged, since no error was gathered.
        if ((desiredTotalCount > 0) || primaryContainer == null || primaryContainer.size() < minDesiredFillerCount) {
            try {
                fillerResult = fallbackSource.getSuggests(text, requestId);
            } catch (SuggestsSourceException sse) {
                DebugLog.logDebugThrowable(LOG_TAG, "Primary source error ", sse);
                sourceErrorsEx = appendError(sourceErrorsEx, sse);
            }
        }
        return mergeResults(primarySourceResult, fillerResult, sourceErrorsEx);
    }

    @Override
    public String getName() {
        return "ZERO_FILLER";
    }

    @Override
    public void deleteSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // Both sources are always attempted, even when the first fails. Failures from either are
        // gathered and passed together to handleError with the operation name.
        List<Exception> sourceErrorsEx = null;
        try {
            primarySource.deleteSuggests(plainSuggest);
        } catch (Exception e) {
            sourceErrorsEx = appendError(sourceErrorsEx, e);
        }
        try {
            fallbackSource.deleteSuggests(plainSuggest);
        } catch (Exception e) {
            sourceErrorsEx = appendError(sourceErrorsEx, e);
        }
        if (sourceErrorsEx != null) {
            handleError("DELETE", sourceErrorsEx.toArray(new Exception[sourceErrorsEx.size()]));
        }
    }

    @Override
    public void reset() {
        primarySource.reset();
        fallbackSource.reset();
    }

    @Override
    public void addSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // Same pattern as deleteSuggests, reported under ADD.
        List<Exception> sourceErrorsEx = null;
        try {
            primarySource.addSuggests(plainSuggest);
        } catch (Exception e) {
            sourceErrorsEx = appendError(sourceErrorsEx, e);
        }
        try {
            fallbackSource.addSuggests(plainSuggest);
        } catch (Exception e) {
            sourceErrorsEx = appendError(sourceErrorsEx, e);
        }
        if (sourceErrorsEx != null) {
            handleError("ADD", sourceErrorsEx.toArray(new Exception[sourceErrorsEx.size()]));
        }

    }
}
