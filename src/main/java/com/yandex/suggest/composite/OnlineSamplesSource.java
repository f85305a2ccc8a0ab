package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.stats.RequestStatManager;

/**
 * Source, that returns constant "ONLINE_SAMPLES" result in non-zero suggest case
 */
public class OnlineSamplesSource extends OnlineSuggestsSource {
    /**
     * Shared empty result returned for every non-blank query.
     */
    private static final SourceResult ONLINE_SAMPLES_SUGGEST
            = SourceResult.empty("ONLINE_SAMPLES");

    protected OnlineSamplesSource(SuggestProviderInternal suggestProvider,
                                  String providerId,
                                  SuggestState suggestsState,
                                  RequestStatManager statHelper, int requestTimeoutMs) {
        // History flags are stripped before the parent constructor sees the state.
        super(suggestProvider, providerId, stripFlags(suggestsState), statHelper, requestTimeoutMs);
    }

    /**
     * Strip ShowHistory and WriteHistory flags
     */
    private static SuggestState stripFlags(SuggestState suggestState) {
        // The state is copied before it is changed, so the caller's instance stays untouched.
        // Without search history shown or written, the original object is passed through.
        if (suggestState.isShowSearchHistory() || suggestState.isWriteSearchHistory()) {
            suggestState = new SuggestState(suggestState);
            suggestState.setShowSearchHistory(false);
            suggestState.setWriteSearchHistory(false);
        }
        return suggestState;
    }

    @Override
    public SourceResult getSuggests(String text, int requestId) throws SuggestsSourceException, InterruptedException {
        final boolean isZeroSuggest = SuggestUtils.isBlank(text);
        // Only zero suggest (blank text) goes online. Any other text returns the constant empty
        // result.
        if (isZeroSuggest) {
            return super.getSuggests(text, requestId);
        } else {
            return ONLINE_SAMPLES_SUGGEST;
        }
    }

    @Override
    public void deleteSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // Nothing to delete
    }

    @Override
    public void addSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // Nothing to add
    }
}
