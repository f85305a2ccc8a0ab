/*
 * Connects the popup's SearchView with the suggest controller. Edits arrive as requestSuggest and
 * onQueryChanged, the controller calls back through the SuggestsDisplay methods, and suggest
 * clicks become deep links on the view plus statistics. The view is held only between attachView
 * and detachView; view calls are skipped while it is null, though most click statistics are still
 * reported. A prefill query from the launching intent feeds the first-line suggest holder until
 * the first edit after attaching, and is then dropped for good.
 */
package ru.yandex.searchlib.search;

import android.text.TextUtils;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.model.AppSuggest;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.model.WordSuggest;
import com.yandex.suggest.view.SuggestViewContract;

import java.util.Map;

import ru.yandex.searchlib.search.suggest.FirstLineSuggestHolder;
import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.TimeLogger;

class SearchPresenterImpl implements SuggestViewContract.SuggestsDisplay, SearchPresenter {

    private final SuggestViewContract suggestController;
    private final SearchUiStat stat;
    private final String initiator;
    private final HistoryStorage historyStorage;
    private final FirstLineSuggestHolder firstLineSuggestHolder;
    private SearchView view;
    /**
     * Mirrors the view state, 0 for an empty query and 1 otherwise; it starts at 0 to match the
     * state the activity applies in onCreate.
     */
    private int suggestState = 0;
    /**
     * The last query whose container was non-empty; a "query" shown event is reported only while
     * this is empty.
     */
    private String lastQuery = null;
    private boolean attached = false;

    private PrefillQuery prefillQuery;

    SearchPresenterImpl(final SuggestViewContract suggestController,
                        final SearchUiStat stat,
                        final String initiator,
                        final HistoryStorage historyStorage,
                        final PrefillQuery prefillQuery,
                        final FirstLineSuggestHolder firstLineSuggestHolder) {
        this.suggestController = suggestController;
        // Registers itself as the controller's display, so results and clicks come back through
        // showContainer, showSuggestsFor and showSuggests.
        this.suggestController.setDisplay(this);
        this.stat = stat;
        this.initiator = initiator;
        this.historyStorage = historyStorage;
        this.prefillQuery = prefillQuery;
        this.firstLineSuggestHolder = firstLineSuggestHolder;
    }

    private void sendSearch(final String query,
                            final String from,
                            Map<String, String> params) {
        if (view == null) {
            //No view to perform search
            return;
        }

        // Leading and trailing spaces are trimmed and a blank query opens nothing: "  cats " opens
        // "cats", while "   " is dropped.
        final String trimmed = query.trim();
        if (!trimmed.isEmpty()) {
            view.openFromSuggest(trimmed, from, params);
        }
    }

    @Override
    public final void onVoiceSearch() {
        if (view != null) {
            view.submitSearch();
            stat.reportOverlayElementClick(initiator, "voice");
        }
    }

    @Override
    public void showSuggests(final Suggest suggest) {
        // Handled types are 3 (text), 2 (fact), 1 (navigation URL) and 6 (app). A listed type
        // whose object fails its instanceof check leaves the switch without logging; only other
        // types log a warning.
        switch (suggest.getType()) {
            case 3: {
                if (suggest instanceof TextSuggest) {
                    final TextSuggest textSuggest = (TextSuggest) suggest;

                    // The checks run in order, so a suggest that is both trend and personal counts
                    // as "trend"; the server source match ignores case.
                    final String usage;
                    if (SuggestUtils.isTrend(textSuggest)) {
                        usage = "trend";
                    } else if (SuggestUtils.isPersonal(textSuggest)) {
                        usage = "history";
                    } else if ("Searchlibtrend".equalsIgnoreCase(textSuggest.getServerSource())) {
                        usage = "external_trend";
                    } else {
                        usage = "full_text";
                    }

                    // Reported before the view check, so a click with no view attached is still
                    // counted.
                    stat.reportSuggestClicked(initiator, usage);

                    if (view != null) {
                        final String from;
                        switch (usage) {
                            case "trend":
                                from = "suggest_trend";
                                break;
                            case "history":
                                from = "history";
                                break;
                            case "external_trend":
                                from = "trend";
                                // External trends take the launching intent's params: the
                                // suggest's own extras map is emptied and refilled, so the
                                // getExtras call below passes the prefill params. Nothing changes
                                // if either map is null or the prefill query has already been
                                // dropped.
                                if (prefillQuery != null) {
                                    final Map<String, String> suggestParams = textSuggest.getExtras();
                                    final Map<String, String> externalParams = prefillQuery.params;
                                    if (suggestParams != null && externalParams != null) {
                                        //WARNING: Changing both original and suggest params
                                        suggestParams.clear();
                                        suggestParams.putAll(externalParams);
                                    }
                                }
                                break;
                            default:
                                from = "full_text";
                                break;
                        }
                        sendSearch(textSuggest.getText(), from, textSuggest.getExtras());
                    }
                    return;
                }
            }
            break;

            case 2: {
                if (suggest instanceof FactSuggest) {
                    final FactSuggest factSuggest = (FactSuggest) suggest;
                    stat.reportSuggestClicked(initiator, "fact");

                    if (view != null) {
                        sendSearch(factSuggest.getText(), "fact",
                                factSuggest.getExtras());
                    }
                    return;
                }
            }
            break;

            case 1: {
                if (suggest instanceof ShortUrlSuggest) {
                    final ShortUrlSuggest shortUrlSuggest = (ShortUrlSuggest) suggest;
                    stat.reportSuggestClicked(initiator, "navigation");

                    if (view != null) {
                        // Navigation suggests open their URL directly rather than a search, with
                        // the suggest text passed along as the query.
                        view.openUri(shortUrlSuggest.getUrl(), shortUrlSuggest.getExtras(),
                                shortUrlSuggest.getText());
                    }
                    return;
                }
            }
            break;

            case 6: {
                if (suggest instanceof AppSuggest) {
                    final AppSuggest packageSuggest = (AppSuggest) suggest;

                    stat.reportSuggestClicked(initiator, "application");

                    if (view != null) {
                        // App suggests open through openTextSearch, carrying only their text.
                        view.openTextSearch(packageSuggest.getText());
                    }
                    return;
                }
            }
            break;

            default:
                Log.w("[SL:SearchPresenterImpl]", "Not handled suggest usage of type: " + suggest.getType());
        }
    }

    @Override
    public final void onQueryChanged(final String newQuery) {
        // Only transitions reach the view: typing "a" then "ab" sends state 1 once, and deleting
        // back to "" sends 0.
        final int newState = newQuery.isEmpty() ? 0 : 1;

        if (suggestState != newState) {
            suggestState = newState;
            if (view != null) {
                view.setViewState(suggestState);
            }
        }
    }

    @Override
    public final void requestSuggest(final String query, final int cursorPosition) {
        // The timer restarts on every request, and showContainer logs the time since.
        TimeLogger.startOrRestart("ShowSuggest", true);

        // The first request after attaching drops the prefill query, clears the first-line holder
        // and removes the query extra from the view. Requests made while not attached leave it in
        // place.
        if (attached && prefillQuery != null) {
            prefillQuery = null;
            if (firstLineSuggestHolder != null) {
                firstLineSuggestHolder.setQuery(null);
            }

            if (view != null) {
                view.removeQueryExtra();
            }
        }
        suggestController.setQueryAt(query, cursorPosition);
    }

    @Override
    public void showSuggestsFor(String suggest, int selStart, int selEnd,
                  Suggest initiatingSuggest) {
        if (view != null) {
            // A null suggest clears the field, and the cursor goes to the end: "weather in" puts
            // both selection ends at 10. In the activity, setting the text fires its watcher,
            // which requests suggests again.
            final String text = (suggest == null) ? "" : suggest;
            view.setQueryText(text, text.length(), text.length());
        }
        if (initiatingSuggest instanceof WordSuggest) {
            stat.reportSuggestClicked(initiator, "word_text");
        }
    }

    @Override
    public void showContainer(final String query, final SuggestsContainer container) {
        TimeLogger.logElapsed("ShowSuggest");

        if (view != null) {
            if (container != null && !container.isEmpty()) {
                // The shown event fires for every non-empty container on an empty query (type
                // "zero"). It also fires for the first non-empty one while lastQuery is empty
                // (type "query"), unless that container's first suggest has server source "Swyt".
                // For example, with lastQuery null, "a" reports "query" and "ab" then reports
                // nothing.
                if (TextUtils.isEmpty(query) ||
                        (TextUtils.isEmpty(lastQuery)
                                && !"Swyt".equalsIgnoreCase(container.getSuggest(0).getServerSource())
                        )) {
                    final String type = TextUtils.isEmpty(query) ? "zero" : "query";
                    stat.logger.reportEvent("searchlib_suggest_shown",
                            stat.createParams(initiator, 1).put("type", type));
                }
                // Updated only for non-empty containers, so an empty result leaves it unchanged.
                lastQuery = query;
            }
            // A null or empty container hides the divider.
            view.setSuggestVisible(container != null && !container.isEmpty());
        }
    }

    @Override
    public final void onQuerySubmitted(final String query, final String queryInputType) {
        final String source;
        // "ime" maps to "keyboard" and anything else to "button_by_mouse". That label goes to the
        // controller, and the typed query opens with from "input" and no extra params.
        if ("ime".equals(queryInputType)) {
            source = "keyboard";
        } else {
            source = "button_by_mouse";
        }
        suggestController.setQuery(source);
        sendSearch(query, "input", null);
    }

    @Override
    public final void attachView(final SearchView popupSearchView) {
        // Re-attaching the same view only sets attached. A new view gets the current state, the
        // first-line query, and a suggest request for its text with the cursor at the end, or at 0
        // when the text is null.
        if (view != popupSearchView) {
            TimeLogger.start("ShowSuggest");

            this.view = popupSearchView;
            view.setViewState(suggestState);

            final String queryText = view.getQueryText();
            Log.v("[SL:SearchPresenterImpl]", "Before setUserQuery");

            if (firstLineSuggestHolder != null) {
                // The prefill query drives the first-line suggest only while the field is empty;
                // otherwise the holder is cleared.
                if (prefillQuery != null && TextUtils.isEmpty(queryText)) {
                    firstLineSuggestHolder.setQuery(prefillQuery.query);
                } else {
                    firstLineSuggestHolder.setQuery(null);
                }
            }
            suggestController.setQueryAt(queryText, queryText != null ? queryText.length() : 0);
        }

        attached = true;
    }

    @Override
    public final void detachView() {
        view = null;
        // With attached false, requestSuggest keeps the prefill query until the next attach.
        attached = false;
        suggestController.clear();
    }

    @Override
    public final void onClearClick() {
        if (view != null) {
            // The cleared field fires the activity's text watcher, which requests suggests for ""
            // and returns the view to state 0.
            view.clearQueryText();
            stat.reportOverlayElementClick(initiator, "clear");
        }
    }

    @Override
    public final void onLogoClick() {
        // The controller is cleared even with no view attached; opening the homepage and the
        // statistic need one.
        suggestController.clear();
        if (view != null) {
            view.openLogo();
            stat.reportOverlayElementClick(initiator, "logo");
        }
    }

}
