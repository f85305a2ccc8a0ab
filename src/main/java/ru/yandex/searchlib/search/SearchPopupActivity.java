/*
 * Shows a search popup over the current screen, with a query field, voice, clear, search and logo
 * buttons, and a suggest list. onCreate wires the views, builds the suggest provider from the
 * intent's settings and creates a SearchPresenterImpl. The presenter is attached only after the
 * window first gains focus, and, when the intent carries source bounds, only after the opening
 * animation ends. From then on the activity serves as the presenter's SearchView: edits and clicks
 * go to the presenter, which calls back to swap buttons or open a deep link. Each deep link
 * finishes the popup before it launches, and touches outside the search container or a hidden
 * keyboard also close it.
 */
package ru.yandex.searchlib.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestViewConfiguration;
import com.yandex.suggest.richview.view.SuggestRichView;
import com.yandex.suggest.richview.view.SuggestViewFacade;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.deeplinking.SearchUiDeepLinkBuilder;
import ru.yandex.searchlib.deeplinking.UtmParamsHelper;
import ru.yandex.searchlib.search.suggest.TrendSuggestIconProvider;
import ru.yandex.searchlib.search.ui.R;
import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.LocationProviderImpl;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.ViewUtils;

public class SearchPopupActivity extends BaseAnimatedActivity implements
        TextView.OnEditorActionListener, SearchView {

    /**
     * Locations older than one hour (3,600,000 ms) are not passed to the suggest controller.
     */
    private static final long locationMaxAge = TimeUnit.HOURS.toMillis(1);

    ViewGroup searchContainer;
    private PopupSearchUi popupSearchUi;
    protected SuggestRichView suggestView;
    EditText queryEdit;
    SearchPresenter presenter;
    View searchBox;
    /**
     * Set when startPresenter attaches and cleared in onDestroy, so attachView and detachView each
     * run at most once per attach.
     */
    boolean presenterAttached;
    /**
     * -1 means no state has been applied yet, so the repeat guard in setViewState lets the first
     * call through whatever its value.
     */
    int currentState = -1;
    private View lineDivider;
    private View voiceSearchButton;
    private View clearQueryButton;
    private AppEntryPoint entryPoint;
    private String clid;

    /**
     * Read from the saved state or the intent in onCreate, and written back in
     * onSaveInstanceState; it is passed to every deep link and to the presenter's statistics.
     */
    private String initiator = "unknown";
    /**
     * Captured once in onCreate; state 0 shows the voice button only when this is true.
     */
    private boolean voiceAvailable;

    @Override
    protected final void onFirstFocus() {
        // With source bounds, the search container animates out of that rectangle and the
        // presenter is attached in onAnimationEnd; without bounds it is attached at once.
        if (getIntent().getSourceBounds() != null) {
            SearchBoxAnimationHelper.animateFromBounds(searchContainer,
                    getIntent().getSourceBounds()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startPresenter();
                }
            });
        } else {
            startPresenter();
        }
    }

    @Override
    public final void setViewState(int newState) {
        // ignore repeating requests
        if (currentState == newState && currentState != -1) {
            return;
        }

        currentState = newState;
        switch (currentState) {
            case 0:
                clearQueryButton.setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                voiceSearchButton.setVisibility(voiceAvailable ? View.VISIBLE : View.INVISIBLE);
                break;
            case 1:
                voiceSearchButton.setVisibility(View.INVISIBLE);
                clearQueryButton.setVisibility(View.VISIBLE);
                break;
        }

        voiceSearchButton.requestLayout();
    }

    @Override
    public final void openUri(Uri uri,
                              Map<String, String> params,
                              String query) {
        // For navigation suggests: the link targets the suggest's URI, carries its text as the
        // query and its extras as params, and opening it finishes the popup.
        final SearchUiDeepLinkBuilder deepLinkBuilder = SearchUiDeepLinkBuilder
                .forNavigation(initiator, uri)
                .setQuery(query);
        deepLinkBuilder.params = params;
        openDeepLink(deepLinkBuilder);
    }

    @Override
    public final void openTextSearch(String query) {
        openDeepLink(SearchUiDeepLinkBuilder.forApp(initiator, query));
    }

    @Override
    public final void setQueryText(String query, int selectionStart, int selectionEnd) {
        // setText fires SearchBoxStateWatcher, so the presenter requests suggests and updates the
        // view state before the selection is applied.
        queryEdit.setText(query);
        queryEdit.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public final void openFromSuggest(String query,
                                      String from,
                                      Map<String, String> params) {
        final SearchUiDeepLinkBuilder builder = SearchUiDeepLinkBuilder
                .forSearch(initiator, query)
                .appendParameter("from", from);
        builder.params = params;
        openDeepLink(builder);
    }

    @Override
    public final void setSuggestVisible(boolean visible) {
        // Only the divider between the query line and the suggest list is toggled; the suggest
        // view itself is untouched here.
        lineDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void onSubsequentFocus() {
        super.onSubsequentFocus();
        startPresenter();
    }

    /**
     * Called from both focus callbacks and from the animation end; the flag makes every call after
     * the first a no-op until onDestroy clears it.
     */
    final void startPresenter() {
        if (!presenterAttached) {
            presenterAttached = true;
            presenter.attachView(this);
        }
    }

    /**
     * Forwards every edit to the presenter: suggests are requested first, at the cursor position,
     * then the empty or non-empty view state is updated.
     */
    class SearchBoxStateWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(final Editable value) {
            final String query = value.toString();
            presenter.requestSuggest(query, queryEdit.getSelectionEnd());
            presenter.onQueryChanged(query);
        }

    }

    @Override
    public final void clearQueryText() {
        // Clearing the text fires the text watcher with an empty string, which moves the view to
        // state 0.
        queryEdit.setText(null);
    }

    @Override
    public final void openLogo() {
        openDeepLink(SearchUiDeepLinkBuilder.forHomepage(initiator));
    }

    @Override
    public final String getQueryText() {
        final Editable text = queryEdit.getText();
        // Returns null when the field has no Editable; the presenter then requests suggests at
        // position 0.
        return text != null ? text.toString() : null;
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the closing animation for every finish, including those from deep links and
        // outside touches.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void removeQueryExtra() {
        // Later reads of this intent's extras no longer see the prefill query.
        getIntent().removeExtra("query");
    }

    @Override
    public final void submitSearch() {
        // Returns without acting when the voice permission check fails. Otherwise it hides the
        // keyboard, opens voice search marked as coming from text search with the same initiator,
        // entry point and clid, and closes the popup while the next screen slides in from the top.
        if (!SearchLibInternalCommon.hasVoicePermission(this)) {
            return;
        }

        final InputMethodManager inputMethodManager
                = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
        final Bundle extra = new Bundle(1);
        extra.putBoolean("from_text_search", true);
        extra.putString("initiator", initiator);
        SearchLibInternalCommon.getSearchUi().openVoiceSearch(this, entryPoint, clid, extra);
        finish();
        overridePendingTransition(R.anim.searchlib_searchui_slide_in_top, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Suppresses the window's opening animation; the popup animates itself in onFirstFocus
        // when bounds are given.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // Closes the popup whenever the new configuration reports the keyboard hidden; a null
            // configuration is ignored.
            if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);

        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlib_searchui_search_popup);

        popupSearchUi = PopupSearchUi.getInstance();

        final Intent intent = getIntent();
        entryPoint = AppEntryPoint.fromIntent(intent);
        clid = intent.getStringExtra("key_clid");
        final Bundle extras;
        // After recreation only the initiator comes from the saved state; entry point, clid,
        // settings and prefill query still come from the intent.
        if (savedInstanceState == null) {
            extras = intent.getExtras();
        } else {
            extras = savedInstanceState;
        }

        initiator = PopupSearchUi.getInitiator(extras);
        // Only logs; an empty or "unknown" initiator is still used as it is.
        if (Log.isEnabled() && (TextUtils.isEmpty(initiator) || "unknown".equals(initiator))) {
            Log.d("[SL:OverlayActivity]", "Initiator is empty or unknown: " + initiator);
        }

        searchBox = ViewUtils.findViewById(this, R.id.search_box);
        queryEdit = ViewUtils.findViewById(this, R.id.edit_query);
        ViewUtils.setMaxLinesNoScroll(
                queryEdit,
                getResources().getInteger(R.integer.searchlib_searchui_searchpopup_suggest_max_lines)
        );

        final SearchUiStat searchUiStat = new SearchUiStat(SearchLibInternalCommon.getMetricaLogger());

        suggestView = ViewUtils.findViewById(this, R.id.suggest_view);

        final SearchSettings settings = SearchSettings.fromIntent(intent);

        final SuggestProvider suggestProvider =
                popupSearchUi.suggestSdkProvider.getSuggestProvider(settings);
        suggestProvider.prepareForQuery();

        final SuggestViewConfiguration suggestConfig = new SuggestViewConfiguration.Builder()
                .setIconProvider(new TrendSuggestIconProvider(this))
                .build();

        suggestView.setConfiguration(suggestConfig);
        suggestView.setProvider(suggestProvider);
        // One setting controls both showing and writing history; with no settings extra, both are
        // enabled.
        suggestView.setShowHistory(settings.isHistoryEnabled());
        suggestView.setWriteHistory(settings.isHistoryEnabled());

        final SuggestViewFacade suggestController = suggestView.getController();
        final LocationProviderImpl locationProvider = new LocationProviderImpl(this);
        final Location bestLocation = locationProvider.getBestLocation(locationMaxAge);
        // Without a fresh enough location, the controller's location is left unset.
        if (bestLocation != null) {
            suggestController.getLocation().setLocation(
                    bestLocation.getLatitude(), bestLocation.getLongitude());
        }
        final PrefillQuery viewPrefillQuery;
        final Bundle prefillBundle = getIntent().getExtras();
        String rawPrefillQuery;
        // A "query" extra becomes the prefill query, together with the UTM params read from the
        // same extras.
        if (prefillBundle != null &&
                (rawPrefillQuery = prefillBundle.getString("query")) != null) {
            viewPrefillQuery = new PrefillQuery(rawPrefillQuery,
                    UtmParamsHelper.fromBundle(prefillBundle));
        } else {
            viewPrefillQuery = null;
        }
        // The PopupSearchUi singleton also serves as the presenter's history storage.
        presenter = new SearchPresenterImpl(suggestController, searchUiStat, initiator, popupSearchUi,
                viewPrefillQuery, popupSearchUi.suggestSdkProvider.getFirstLineSuggestHolder());

        searchContainer = ViewUtils.findViewById(this, R.id.search_container);

        LayoutTransition layoutTransition = searchContainer.getLayoutTransition();
        if (layoutTransition != null) {
            layoutTransition.setDuration(
                    getResources().getInteger(
                            R.integer.searchlib_searchui_suggest_expand_animation_diration
                    )
            );
        }
        // Consumes every touch on the container so it never reaches onTouchEvent, which closes the
        // popup; only touches outside the container close it.
        searchContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });

        queryEdit.setOnEditorActionListener(this);
        queryEdit.addTextChangedListener(new SearchBoxStateWatcher());

        // Both this container and the search button submit with input type "button", which the
        // presenter maps to "button_by_mouse".
        ViewUtils.findViewById(this, R.id.search_button_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        presenter.onQuerySubmitted(queryEdit.getText().toString(), "button");
                    }
                });

        ViewUtils.findViewById(this, R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onQuerySubmitted(queryEdit.getText().toString(), "button");
            }
        });

        voiceSearchButton = ViewUtils.findViewById(this, R.id.voice_search_btn);
        clearQueryButton = ViewUtils.findViewById(this, R.id.clear_query_btn);
        voiceAvailable = SearchLibInternalCommon.hasVoicePermission(this);
        // Applies state 0 for the empty field before any presenter is attached; currentState is
        // still -1, so this call is not skipped.
        setViewState(0);

        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onVoiceSearch();
            }
        });

        clearQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClearClick();
            }
        });

        ViewUtils.findViewById(searchBox, R.id.logo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLogoClick();
            }
        });

        lineDivider = ViewUtils.findViewById(this, R.id.search_line_divider);
        // The divider stays hidden until the first non-empty suggest container arrives.
        setSuggestVisible(false);
    }

    @Override
    protected void onDestroy() {
        // Detaches only if attached, so a popup destroyed before its first focus never calls
        // detachView.
        if (presenterAttached) {
            presenterAttached = false;
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Only the keyboard's search action submits, with input type "ime"; other actions return
        // false so their default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String query = v.getText().toString();
            presenter.onQuerySubmitted(query, "ime");
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // App suggests are paused while the popup is in the background and resumed in onResume.
        PopupSearchUi.getInstance().suggestSdkProvider.pauseAppsSuggests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PopupSearchUi.getInstance().suggestSdkProvider.resumeAppsSuggests();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the initiator across recreation; onCreate prefers this bundle over the intent.
        PopupSearchUi.setInitiator(outState, initiator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no view consumed, that is, outside the search container; it
        // closes the popup without animation.
        finish();
        overridePendingTransition(0, 0);
        return super.onTouchEvent(event);
    }

    private void openDeepLink(SearchUiDeepLinkBuilder deepLinkBuilder) {
        // Finishes before launching, so the popup is gone whichever link opens; the clid and entry
        // point from the launching intent are added to every link here.
        finish();
        final SearchUiDeepLinkBuilder clidBuilder = deepLinkBuilder.setClid(clid);
        clidBuilder.entryPoint = entryPoint;
        clidBuilder.launch(this);
    }
}
