/*
 * Builds a vertical suggestion widget in which a RecyclerView of suggests and a shadow overlay
 * share one FrameLayout container, and that container is shown only while there are suggests. XML
 * attributes are read into fields during construction. The presenter, facade, adapter and
 * swipe-delete helper are created only in setProvider, so many setters either throw or just store
 * values until a provider is set. The presenter reports back through PresenterCallbackDelegate,
 * which fills the adapter and forwards the other events to an optional external callback. Settings
 * and the SuggestState travel through the nested SavedState parcel, and onRestoreInstanceState
 * replays them through the public setters.
 */
package com.yandex.suggest.richview.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestProviderInternal;
import com.yandex.suggest.SuggestViewConfiguration;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.view.SuggestHighlighter;
import com.yandex.suggest.view.SuggestViewConfigurationSource;
import com.yandex.suggest.view.SuggestViewSource;
import com.yandex.suggest.view.TextSizeProvider;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.log.ViewUtils;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.mvp.RichViewPresenter;
import com.yandex.suggest.mvp.SuggestFullView;
import com.yandex.suggest.mvp.SuggestMvpView;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.adapter.HighlightDecoration;
import com.yandex.suggest.richview.adapter.SuggestAdapter;
import com.yandex.suggest.richview.adapter.SwipeDeleteHelper;
import com.yandex.suggest.richview.decoration.DividerDecoration;
import com.yandex.suggest.richview.decoration.GroupSpacingDecoration;
import com.yandex.suggest.richview.flow.ChainedIconProvider;
import com.yandex.suggest.richview.flow.FlowViewProvider;
import com.yandex.suggest.richview.flow.ResourceIconProvider;
import com.yandex.suggest.richview.render.HighlightFormatter;
import com.yandex.suggest.richview.render.NoHighlightFormatter;
import com.yandex.suggest.richview.render.SuggestListener;
import com.yandex.suggest.richview.render.filter.DefaultFilter;
import com.yandex.suggest.richview.render.filter.ExcludePersonalFilter;
import com.yandex.suggest.richview.render.filter.FilterCombiner;
import com.yandex.suggest.richview.render.filter.NonEmptyQueryFilter;
import com.yandex.suggest.richview.render.filter.RejectAllFilter;
import com.yandex.suggest.richview.render.filter.SuggestFilter;

public class SuggestRichView extends LinearLayout {

    /**
     * Shared combiner that setInsertArrowShowStrategyType uses to merge the optional
     * non-empty-query and exclude-personal filters into one strategy.
     */
    private static final FilterCombiner arrowStrategyBuilder = new FilterCombiner();
    /**
     * Insert-arrow filter held before any type is applied; initViews replaces it at once by
     * calling setInsertArrowShowStrategyType with the attribute value.
     */
    private static final SuggestFilter defaultArrowStrategy = RejectAllFilter.getInstance();
    /**
     * Prefix highlighter used as the initial highlighter and as the fallback when setHighlightType
     * gets a type it does not support.
     */
    private static final SuggestHighlighter defaultHighlighter = HighlightFormatter.getPrefixInstance();

    private static final int defaultTextSizeRes = R.dimen.suggest_richview_text_size;

    /**
     * Created before readAttributes runs. It returns this view's current suggestsTextSize on each
     * call, so a later setSuggestsTextSize is seen without rebuilding the adapter.
     */
    private final ResourceTextSizeProvider textSizeProvider;
    /**
     * Null until setProvider. Most setters test it to know whether the adapter and delete helper
     * exist yet, and setConfiguration and setProvider refuse to run once it is set.
     */
    private SuggestViewFacade controller;
    private SuggestListener suggestItemListener;
    private SuggestAdapter adapter;
    private RecyclerView recyclerView;
    private ShadowFrameLayout shadowView;
    private ScrollControlLayoutManager layoutManager;
    private FrameLayout suggestsContainer;
    /**
     * Created in setProvider with the shared suggestState; the history, fact and max-count setters
     * throw while it is null.
     */
    private RichViewPresenter presenter;
    /**
     * Taken from the provider's parameters in setProvider and passed on to the adapter.
     */
    private SuggestEventReporter suggestSourcesRegistry;

    private SwipeDeleteHelper deleteHelper;

    /**
     * The single divider or spacing decoration currently attached, kept so that setDividers can
     * remove it before adding its replacement.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Target for the clear, query, URL and handle callbacks relayed by PresenterCallbackDelegate;
     * while it is null those calls are dropped and handleSuggest returns false.
     */
    private SuggestMvpView externalCallback;

    /**
     * At most one external layout listener is held; it is attached to the inner RecyclerView
     * rather than to this layout.
     */
    private View.OnLayoutChangeListener externalLayoutListener;
    /**
     * Set only while autoScrollOnLayout is on; it scrolls the list to position 0 after every
     * layout of the RecyclerView.
     */
    private View.OnLayoutChangeListener autoScrollLayoutListener;

    /**
     * Matches the attribute default; readAttributes also turns a negative attribute value back
     * into 5, while 0 is kept.
     */
    private int textSuggestsMaxCount = 5;
    private boolean wordSuggestsScrollable = false;
    private boolean enableWordSuggestsDividersOnly = false;
    private boolean reverse = false;
    private boolean scrollable = false;
    private boolean autoScrollOnLayout = true;

    /**
     * Bit mask: bit 1 selects DefaultFilter, bit 2 adds NonEmptyQueryFilter, bit 4 adds
     * ExcludePersonalFilter, and 0x40000000 marks a filter set directly through
     * setInsertArrowShowStrategy.
     */
    private int insertArrowShowStrategyType = 0;
    private SuggestFilter insertArrowShowStrategy = defaultArrowStrategy;

    private boolean showIcons = false;
    private boolean showSuggestDividers = true;
    private boolean showFactSuggests = true;
    private boolean writeHistory = true;
    private boolean showHistory = true;

    /**
     * Word suggests are on only while this is above zero, as hasWordSuggests shows; 0 or a
     * negative value turns them off.
     */
    private int wordSuggestsMaxLines = 1;

    private int wordSuggestsHorizontalPadding = 0;
    private int wordSuggestsTopPadding = 0;
    private int wordSuggestsBottomPadding = 0;
    private int wordSuggestsHorizontalSpacing = 0;
    private int wordSuggestsVerticalSpacing = 0;
    /**
     * Integer.MIN_VALUE is what the attribute lookup returns when the value is absent, and it is
     * handed unchanged to FlowOptions.
     */
    private int wordSuggestsWordHorizontalPadding = Integer.MIN_VALUE;
    private int suggestsTopPadding;
    private int suggestsBottomPadding;
    private int suggestsGroupsSpacing = 0;
    private int suggestsSpacingAfterWords = 0;
    private int suggestsTextSize;

    private boolean showShadow = true;

    /**
     * Only compared and forwarded to SwipeDeleteHelper.setFlags here; it is also saved and
     * restored.
     */
    private int deleteMethods = 2;
    /**
     * 0 means no highlight, 1 the contains highlighter, 2 the prefix highlighter, and 4 a
     * highlighter installed by setSuggestHighlighter; setHighlightType maps any other value back
     * to 2.
     */
    private int highlightType = 2;
    private SuggestHighlighter highlighter = defaultHighlighter;

    /**
     * Compared by reference in setCustomSourcesColorsBundle, so passing the same Bundle object
     * again does nothing even if its contents changed.
     */
    private Bundle customSourcesColorsBundle;
    /**
     * Decoration built from the bundle, kept so it can be removed when the bundle is replaced or
     * cleared.
     */
    private HighlightDecoration customSourcesDecoration;

    // SuggestState для восстановления пресентера
    private SuggestState suggestState;

    private SuggestViewConfiguration configuration;

    /**
     * Held in dp. It is multiplied by density whenever it reaches the adapter, so 10 dp on a
     * density-2 screen becomes 20 px.
     */
    private float suggestPaddingLeft;
    private float suggestPaddingRight;
    /**
     * Display density, read in readAttributes and read again in initViews, and used for every
     * dp-to-px conversion of the paddings.
     */
    private float density;

    public SuggestRichView(final Context context) {
        // The one- and two-argument constructors pass the style resource R.style.SuggestRichview
        // in the defStyleAttr slot.
        this(context, null, R.style.SuggestRichview);
    }

    public SuggestRichView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.style.SuggestRichview);
    }

    /**
     * The order matters: readAttributes fills the fields that initViews then uses for the padding,
     * shadow, decoration, highlighter and insert-arrow strategy. setSaveEnabled makes the
     * framework call onSaveInstanceState for this view.
     */
    public SuggestRichView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textSizeProvider = new ResourceTextSizeProvider(context.getResources());
        setSaveEnabled(true);

        readAttributes(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Returns true only when the theme resolves every listed richview attribute to a non-zero
     * resource id. A null theme, any attribute that is missing, or any exception during lookup
     * gives false, and the TypedArray is recycled in finally on every path.
     */
    private static boolean hasRichViewAttributes(final Resources.Theme theme) {
        if (theme == null) {
            return false;
        }

        final int[] attrs = new int[]{
                R.attr.SuggestRichview_Divider,
                R.attr.SuggestRichview_Cross,
                R.attr.SuggestRichview_GroupTitle_Item,
                R.attr.SuggestRichview_List,
                R.attr.SuggestRichview_Word,
                R.attr.SuggestRichview_Word_Item,
                R.attr.SuggestRichview_Word_Item_Text,
                R.attr.SuggestRichview_Word_List,
        };
        // With only an attribute array, obtainStyledAttributes resolves the values from the theme
        // itself and not from any view's XML.
        final TypedArray suggestRichView = theme.obtainStyledAttributes(attrs);
        try {
            // Indexes follow the order of the attrs array, and one zero id is enough to reject the
            // theme.
            for (int i = 0; i < suggestRichView.length(); i++) {
                if (suggestRichView.getResourceId(i, 0) == 0) {
                    return false;
                }
            }

            return true;
        } catch (final Exception e) {
            return false;
        } finally {
            suggestRichView.recycle();
        }
    }

    /**
     * Keeps the auto-scroll listener in step with autoScrollOnLayout and needs recyclerView to
     * exist. It is called from setProvider and from setAutoScrollOnLayout after a change.
     * Disabling removes the stored listener and clears the field.
     */
    private void updateAutoScrollListener() {
        if (autoScrollOnLayout) {
            this.autoScrollLayoutListener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    scrollToTop();
                }
            };
            recyclerView.addOnLayoutChangeListener(autoScrollLayoutListener);
        } else {
            recyclerView.removeOnLayoutChangeListener(autoScrollLayoutListener);
            autoScrollLayoutListener = null;
        }
    }

    /**
     * Reads three passes from the same styleable, each with a different default style: general
     * flags, word-suggest layout and list layout. Each TypedArray is recycled in finally.
     * Afterwards negative word paddings are clamped to 0 and a negative max count becomes 5.
     */
    private void readAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The fallback theme is set on the context before any lookup below, so these lookups
        // resolve against it.
        if (!hasRichViewAttributes(context.getTheme())) {
            // Подключаем theme с Resources в случае отсутствия нужных ресурсов в теме
            context.setTheme(R.style.SuggestRichview);
        }

        // General behaviour flags and mode numbers; the defaults here match the field
        // initializers.
        final TypedArray defaultRichViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyleAttr, R.style.SuggestRichview_RichView);
        try {
            reverse = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_reverse, false);
            scrollable = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_scrollable, false);
            autoScrollOnLayout = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_autoScrollOnLayout, true);
            showIcons = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_showIcons, false);
            showSuggestDividers = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_showSuggestDividers, true);
            showFactSuggests = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_showFactSuggests, true);
            textSuggestsMaxCount = defaultRichViewAttrs.getInteger(R.styleable.SuggestRichView_textSuggestsMaxCount, 5);
            showShadow = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_showShadow, true);
            writeHistory = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_writeHistory, true);
            showHistory = defaultRichViewAttrs.getBoolean(R.styleable.SuggestRichView_showHistory, true);
            highlightType = defaultRichViewAttrs.getInteger(R.styleable.SuggestRichView_highlightType, 2);
            deleteMethods = defaultRichViewAttrs.getInteger(R.styleable.SuggestRichView_deleteMethods, 2);
            insertArrowShowStrategyType = defaultRichViewAttrs.getInteger(R.styleable.SuggestRichView_insertArrowShowStrategyType, 0);
        } finally {
            defaultRichViewAttrs.recycle();
        }

        // Same styleable but with the Words default style, so word-specific values come from that
        // style when the XML does not set them.
        final TypedArray wordsAttrs = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyleAttr, R.style.SuggestRichview_RichView_Words);
        try {
            wordSuggestsHorizontalPadding = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_horizontalPadding, 0);
            wordSuggestsTopPadding = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_topPadding, 0);
            wordSuggestsBottomPadding = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_bottomPadding, 0);
            wordSuggestsScrollable = wordsAttrs.getBoolean(R.styleable.SuggestRichView_wordSuggests_scrollable, false);
            wordSuggestsMaxLines = wordsAttrs.getInt(R.styleable.SuggestRichView_wordSuggests_maxLines, 1);
            enableWordSuggestsDividersOnly = wordsAttrs.getBoolean(R.styleable.SuggestRichView_enableWordSuggestsDividersOnly, false);
            wordSuggestsHorizontalSpacing = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_horizontalSpacing, 0);
            wordSuggestsVerticalSpacing = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_verticalSpacing, 0);
            wordSuggestsWordHorizontalPadding = wordsAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_wordHorizontalPadding, Integer.MIN_VALUE);
        } finally {
            wordsAttrs.recycle();
        }

        // List paddings, spacing and text size use the List default style.
        final TypedArray listAttrs = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyleAttr, R.style.SuggestRichview_RichView_List);

        density = context.getResources().getDisplayMetrics().density;

        try {
            suggestsTopPadding = listAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_topPadding, 0);
            suggestsBottomPadding = listAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_bottomPadding, 0);
            suggestsGroupsSpacing = listAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_groupsSpacing, 0);
            suggestsSpacingAfterWords = listAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_spacingAfterWords, 0);
            // Kept in dp; it is multiplied by density when passed to the
            // adapter.
            suggestPaddingLeft = listAttrs.getDimension(R.styleable.SuggestRichView_suggest_leftPadding, 10 * density) / density;
            // getDimension returns pixels, and dividing by density stores the value in dp; 24 px
            // at density 3 is stored as 8. Unlike the left padding, the default is 0.
            suggestPaddingRight = listAttrs.getDimension(R.styleable.SuggestRichView_suggest_rightPadding, 0) / density;
            // Falls back to the library's default text-size dimension, already converted to
            // pixels.
            suggestsTextSize = listAttrs.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_textSize, context.getResources().getDimensionPixelSize(defaultTextSizeRes));
        } finally {
            listAttrs.recycle();
        }

        // Word paddings cannot be negative after this point, and a negative suggest count is
        // restored to 5; spacings and the word padding are not clamped.
        if (wordSuggestsHorizontalPadding < 0) {
            wordSuggestsHorizontalPadding = 0;
        }
        if (wordSuggestsTopPadding < 0) {
            wordSuggestsTopPadding = 0;
        }
        if (wordSuggestsBottomPadding < 0) {
            wordSuggestsBottomPadding = 0;
        }
        if (textSuggestsMaxCount < 0) {
            textSuggestsMaxCount = 5;
        }
    }

    /**
     * Builds a DividerDecoration when dividers are shown, passing groupEdgesOnly through;
     * otherwise it builds a GroupSpacingDecoration from the group spacing and the spacing after
     * words. It only adds the decoration, so a caller that already has one must remove it first,
     * as setDividers does.
     */
    private void updateItemDecoration(final boolean showDividers, final boolean groupEdgesOnly) {
        if (showDividers) {
            itemDecoration = new DividerDecoration(getContext(), recyclerView, layoutManager, groupEdgesOnly);
        } else {
            itemDecoration = new GroupSpacingDecoration(layoutManager, suggestsGroupsSpacing,
                    suggestsSpacingAfterWords);
        }
        recyclerView.addItemDecoration(itemDecoration);
    }

    private boolean hasWordSuggests() {
        // For example, maxLines 1 turns word suggests on and 0 turns them off.
        return wordSuggestsMaxLines > 0;
    }

    /**
     * Вызывать каждый раз после изменения.
     */
    private void rebuildLayout() {
        // The InLayout variants detach and attach without requesting layout, so callers follow
        // this with requestLayout. The steps re-apply reverse to the layout manager, set the
        // adapter again, and re-nest recyclerView then shadowView so the shadow is drawn over the
        // list. The container is then appended as the only child of this layout.
        removeAllViewsInLayout();
        layoutManager.setReverseLayout(reverse);
        // Before setProvider the adapter field is still null, so the call from initViews sets no
        // adapter.
        recyclerView.setAdapter(adapter);
        suggestsContainer.removeAllViewsInLayout();
        suggestsContainer.addView(recyclerView);
        suggestsContainer.addView(shadowView);
        addViewInLayout(suggestsContainer, getChildCount(), generateDefaultLayoutParams());
    }

    public void scrollToTop() {
        // Jumps without animation to adapter position 0, which LinearLayoutManager places at the
        // bottom when reverse layout is on.
        recyclerView.scrollToPosition(0);
    }

    /**
     * <p>
     * Инициализация вьюх
     * </p>
     *
     * @param context  {@link Context}
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    /*package*/ void initViews(final Context context, final AttributeSet attrs, final int defStyle) {
        // Goes through super because this class's setOrientation override always throws.
        super.setOrientation(VERTICAL);

        // A fresh state that setProvider hands to the presenter; onRestoreInstanceState may
        // replace it before that happens.
        suggestState = new SuggestState();

        density = context.getResources().getDisplayMetrics().density;

        // 1. Create layouts
        // 1.1 RecyclerView для списка подсказок
        layoutManager = new ScrollControlLayoutManager(context);
        // Until scrollable is true the layout manager reports no vertical scrolling.
        layoutManager.setScrollable(this.scrollable);

        // The child views are built with this view's attrs and defStyle, so the standard view
        // attributes on this view are read by them too.
        recyclerView = new RecyclerView(context, attrs, defStyle);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Vertical padding comes from the list attributes; horizontal padding is fixed at 0
        // because item paddings go to the adapter instead.
        recyclerView.setPadding(0, suggestsTopPadding, 0, suggestsBottomPadding);

        // 1.2 Тень
        shadowView = new ShadowFrameLayout(context, attrs, defStyle);
        shadowView.setShadowEnabled(showShadow);
        // Reverse layout puts the shadow at the bottom edge instead of the top.
        shadowView.setBottomShadow(reverse);

        // 1.3 Общий контейнер  подсказок, чтобы показывать/скрывать их вместе с тенью
        suggestsContainer = new FrameLayout(context, attrs, defStyle);
        // Hidden until showSuggests receives a non-empty container, or until onUrlSuggest finds
        // items in the adapter.
        suggestsContainer.setVisibility(GONE);

        // 2. update views states
        updateItemDecoration(showSuggestDividers, enableWordSuggestsDividersOnly);
        setHighlightType(highlightType);
        setInsertArrowShowStrategyType(insertArrowShowStrategyType);

        // 3. layout
        rebuildLayout();
    }

    /**
     * setProvider reads configuration.style and configuration.iconProvider, so this has to come
     * first; it throws once a controller exists.
     */
    public void setConfiguration(final SuggestViewConfiguration configuration) {
        if (controller != null) {
            throw new IllegalStateException("configure() must be called before setProvider()");
        }
        this.configuration = configuration;
    }

    public void setDividers(final boolean showDividers, final boolean enableDividersOnly) {
        // The decoration is swapped only when one of the two flags actually changes.
        if (showSuggestDividers != showDividers || enableWordSuggestsDividersOnly != enableDividersOnly) {
            showSuggestDividers = showDividers;
            enableWordSuggestsDividersOnly = enableDividersOnly;
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            updateItemDecoration(showSuggestDividers, enableWordSuggestsDividersOnly);
        }
    }

    @Override
    public void addOnLayoutChangeListener(final OnLayoutChangeListener listener) {
        // Only one external listener is kept: a new one replaces the previous one, and both are
        // attached to the RecyclerView, not to this layout.
        recyclerView.removeOnLayoutChangeListener(externalLayoutListener);
        externalLayoutListener = listener;
        recyclerView.addOnLayoutChangeListener(externalLayoutListener);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        // Child views' state is neither saved nor restored; everything that is needed travels in
        // SavedState.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public SuggestViewFacade getController() {
        // Throws until setProvider has created the facade.
        if (controller == null) {
            throw new IllegalStateException("Call setProvider(SuggestProvider) before getController()");
        }
        return controller;
    }


    public int getDeleteMethods() {
        return deleteMethods;
    }

    public int getHighlightType() {
        return highlightType;
    }

    public int getInsertArrowShowStrategyType() {
        return insertArrowShowStrategyType;
    }

    public int getSuggestsTextSize() {
        return suggestsTextSize;
    }

    public int getTextSuggestsMaxCount() {
        return textSuggestsMaxCount;
    }

    public int getWordSuggestsMaxLines() {
        return wordSuggestsMaxLines;
    }

    public boolean getWordSuggestsScrollable() {
        return wordSuggestsScrollable;
    }

    @Override
    protected void onDetachedFromWindow() {
        // On detach the query is reset to an empty string through the controller, when one exists.
        super.onDetachedFromWindow();
        // Вьюха могла быть отсоединена до установки провайдера
        if (controller != null) {
            controller.setQuery("");
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Throws ClassCastException for any state that is not this class's SavedState.
        final SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());

        // Stored even without a presenter, so a later setProvider builds its presenter on the
        // restored state.
        suggestState = saved.getSuggestState();
        if (presenter != null) {
            presenter.applyState(saved.getSuggestState());
        }
        // Replays each setting through its setter so the adapter, decorations and presenter are
        // updated too. setWriteHistory, setShowHistory, setDeleteMethods and
        // setCustomSourcesColorsBundle check for the presenter or controller, so this replay needs
        // setProvider to have run.
        setShowIcons(saved.getShowIcons());
        setDividers(saved.getShowSuggestDividers(), saved.getEnableWordSuggestsDividersOnly());
        setWriteHistory(saved.getWriteHistory());
        setShowHistory(saved.getShowHistory());
        setDeleteMethods(saved.getDeleteMethods());
        setCustomSourcesColorsBundle(saved.getCustomSourcesColorsBundle());
        setScrollable(saved.getScrollable());
        setAutoScrollOnLayout(saved.getAutoScrollOnLayout());
        setInsertArrowShowStrategyType(saved.getInsertArrowShowStrategyType());
        setSuggestPaddingLeft(saved.getSuggestPaddingLeft());
        setSuggestPaddingRight(saved.getSuggestPaddingRight());
        setSuggestsTextSize(saved.getSuggestsTextSize());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // The argument order must match the SavedState constructor exactly, since most arguments
        // are booleans or ints of the same type.
        return new SavedState(superState, suggestState, showIcons, wordSuggestsScrollable,
                writeHistory, showHistory, wordSuggestsMaxLines, showSuggestDividers,
                enableWordSuggestsDividersOnly, deleteMethods, customSourcesColorsBundle,
                scrollable, autoScrollOnLayout, insertArrowShowStrategyType, suggestPaddingLeft, suggestPaddingRight,
                suggestsTextSize);
    }

    @Override
    public void removeOnLayoutChangeListener(final OnLayoutChangeListener listener) {
        // Detaches the listener stored by addOnLayoutChangeListener from the RecyclerView.
        recyclerView.removeOnLayoutChangeListener(externalLayoutListener);
    }

    public void setAutoScrollOnLayout(final boolean autoScrollOnLayout) {
        // Only a real change touches the listener, so repeating the same value does not add a
        // second one.
        if (this.autoScrollOnLayout != autoScrollOnLayout) {
            this.autoScrollOnLayout = autoScrollOnLayout;
            updateAutoScrollListener();
        }
    }

    public void setCustomSourcesColorsBundle(final Bundle bundle) {
        // Throws before setProvider.
        if (controller == null) {
            throw new IllegalStateException("Call setProvider(SuggestProvider) before");
        }
        // On a change the old HighlightDecoration is removed first. A new one is added only for a
        // non-null bundle, so passing null just clears the colouring before the layout is rebuilt.
        if (this.customSourcesColorsBundle != bundle) {
            if (customSourcesDecoration != null) {
                recyclerView.removeItemDecoration(customSourcesDecoration);
            }
            this.customSourcesColorsBundle = bundle;
            if (customSourcesColorsBundle != null) {
                customSourcesDecoration = new HighlightDecoration(customSourcesColorsBundle);
                recyclerView.addItemDecoration(customSourcesDecoration);
            }

            rebuildLayout();
            requestLayout();
        }
    }

    public void setDeleteMethods(final int deleteMethods) {
        // deleteHelper is created in setProvider, hence the controller check.
        if (controller == null) {
            throw new IllegalStateException("Call setProvider(SuggestProvider) before");
        }
        // The helper is updated before the field, and only on a change.
        if (deleteMethods != this.deleteMethods) {
            deleteHelper.setFlags(deleteMethods);
            this.deleteMethods = deleteMethods;
        }
    }

    /**
     * Type 1 installs the contains highlighter, and an unknown type such as 7 stores 2 and the
     * prefix highlighter. Type 4 keeps whatever highlighter setSuggestHighlighter installed. The
     * adapter is updated only once a provider exists.
     */
    public void setHighlightType(final int type) {
        highlightType = type;
        if (this.highlightType == 4) {
            return;
        }
        switch (type) {
            case 0:
                highlighter = NoHighlightFormatter.instance;
                break;
            case 1:
                highlighter = HighlightFormatter.getContainsInstance();
                break;

            case 2:
                highlighter = HighlightFormatter.getPrefixInstance();
                break;

            default:
                this.highlightType = 2;
                highlighter = defaultHighlighter;
                break;
        }
        if (controller != null) {
            adapter.setHighlighter(highlighter);
        }
    }

    public void setInsertArrowShowStrategy(final SuggestFilter insertArrowShowStrategy) {
        // The whole type is replaced by the custom bit, so earlier bits 1, 2 and 4 are dropped. A
        // later setInsertArrowShowStrategyType call carrying this bit keeps the filter instead of
        // rebuilding one.
        insertArrowShowStrategyType = 0x40000000;
        this.insertArrowShowStrategy = insertArrowShowStrategy;
        if (controller != null) {
            adapter.setInsertChecker(this.insertArrowShowStrategy);
        }
    }

    /**
     * Type 6 (bits 2 and 4) combines NonEmptyQueryFilter and ExcludePersonalFilter. Type 3 takes
     * DefaultFilter, because bit 1 wins over the others. Type 0 passes two nulls to the combiner.
     */
    public void setInsertArrowShowStrategyType(final int insertArrowShowStrategyType) {
        this.insertArrowShowStrategyType = insertArrowShowStrategyType;

        // Задана собственная стратегия
        if ((insertArrowShowStrategyType & 0x40000000) == 0x40000000) {
            return;
        }

        final SuggestFilter strategy;
        if ((insertArrowShowStrategyType & 1) == 1) {
            strategy = DefaultFilter.getInstance();
        } else {
            NonEmptyQueryFilter hasNotEmptyStrategy = null;
            if ((insertArrowShowStrategyType & 2) == 2) {
                hasNotEmptyStrategy = NonEmptyQueryFilter.getNonEmpty();
            }

            ExcludePersonalFilter hasNotPersonalStrategy = null;
            if ((insertArrowShowStrategyType & 4) == 4) {
                hasNotPersonalStrategy = ExcludePersonalFilter.getExcludingPersonal();
            }

            // Each filter not selected is passed as null.
            strategy = arrowStrategyBuilder.combine(hasNotEmptyStrategy, hasNotPersonalStrategy);
        }

        this.insertArrowShowStrategy = strategy;

        if (controller != null) {
            adapter.setInsertChecker(this.insertArrowShowStrategy);
        }
    }

    @Override
    public void setOrientation(final int orientation) {
        // The orientation is fixed to vertical; initViews sets it through super.
        throw new IllegalStateException("Custom orientation disabled");
    }

    /**
     * May run only once per view. It builds the presenter on the shared suggestState and pushes
     * the current settings into it. It then creates the facade, the item listener and the adapter
     * from the current fields, with paddings converted to px, then the delete helper and the
     * auto-scroll listener.
     */
    public void setProvider(final SuggestProvider provider) {
        if (controller != null) {
            throw new IllegalStateException("setProvider() must be called once for one view");
        }

        presenter = new RichViewPresenter(provider, suggestState, new PresenterCallbackDelegate());
        presenter.setShowWordSuggests(hasWordSuggests());
        presenter.setShowFactSuggests(showFactSuggests);
        presenter.setTextSuggestsMaxCount(textSuggestsMaxCount);
        presenter.setWriteSearchHistory(writeHistory);
        presenter.setShowSearchHistory(showHistory);

        // The provider has to implement SuggestProviderInternal, or this cast throws
        // ClassCastException.
        final SuggestProviderInternal providerInternal = (SuggestProviderInternal) provider;
        suggestSourcesRegistry = providerInternal.getParameters().eventReporter;

        controller = new SuggestViewFacade(presenter);
        suggestItemListener = new SuggestListener() {

            @Override
            public void onSuggestClick(final Suggest suggest, final int adapterPosition) {
                presenter.onSuggestUsed(suggest, adapterPosition);
            }

            @Override
            public void onSuggestAction(final Suggest suggest, final int adapterPosition, final int flags) {
            }

            @Override
            public void onSuggestInsert(final Suggest suggest, final int adapterPosition) {
                presenter.onSuggestInserted(suggest, adapterPosition);
            }

            @Override
            public void onUrlSuggest(final UrlSuggest urlSuggest) {
                presenter.requestSuggestAsDefault(urlSuggest);
                // After asking the presenter for the default suggest, the container's visibility
                // follows whether the adapter has any items; a missing adapter counts as empty.
                boolean isVisible = adapter != null && adapter.getItemCount() > 0;
                ViewUtils.setVisible(suggestsContainer, isVisible);
            }

        };

        final SuggestViewSource suggestViewSource;
        final SuggestViewConfigurationSource iconProvider;
        // Without a configuration the adapter gets a null style and the chain gets a null second
        // icon provider.
        if (configuration != null) {
            suggestViewSource = configuration.style;
            iconProvider = configuration.iconProvider;
        } else {
            suggestViewSource = null;
            iconProvider = null;
        }

        final FlowViewProvider.FlowOptions flowOpts = new FlowViewProvider.FlowOptions(
                wordSuggestsScrollable,
                wordSuggestsMaxLines,
                wordSuggestsHorizontalSpacing,
                wordSuggestsVerticalSpacing,
                wordSuggestsWordHorizontalPadding,
                wordSuggestsHorizontalPadding,
                wordSuggestsTopPadding,
                wordSuggestsBottomPadding
        );

        final Resources res = getResources();
        final ChainedIconProvider imageProvider = new ChainedIconProvider(
                new ResourceIconProvider(res),
                iconProvider
        );

        // getDimension returns pixels as a float; the cast truncates the fraction.
        final int textViewPadding = (int) res.getDimension(R.dimen.suggest_richview_item_padding_right_text);

        // The dp paddings become px here: a right padding of 8 dp at density 2.5 gives 20 px. The
        // current highlighter and insert filter chosen before the provider existed are passed in
        // now.
        adapter = new SuggestAdapter(providerInternal.getParameters().fontProvider,
                highlighter,
                suggestViewSource,
                imageProvider,
                textSizeProvider,
                suggestSourcesRegistry,
                null,
                suggestItemListener,
                showIcons,
                reverse,
                hasWordSuggests(),
                flowOpts,
                insertArrowShowStrategy,
                textViewPadding,
                (int) (suggestPaddingRight * density),
                (int) (suggestPaddingLeft * density));
        // Attached now; rebuildLayout sets it again on each later rebuild.
        recyclerView.setAdapter(adapter);

        deleteHelper = new SwipeDeleteHelper(getContext(), recyclerView);
        // Starts with the deleteMethods value read from attributes or set earlier.
        deleteHelper.setFlags(deleteMethods);

        // autoScrollOnLayout defaults to true, so this normally attaches the scroll-to-top
        // listener.
        updateAutoScrollListener();

        // Если в suggestState уже есть контекст, а контроллер не активен, отдаём контекст контроллеру
        final SearchContext searchContext = suggestState.getSearchContext();
        // A search context restored into suggestState before the provider existed is handed to the
        // controller if it is not already active.
        if (searchContext != null && !controller.isActive()) {
            controller.applyContext(searchContext);
        }
    }

    /**
     * Uses the adapter without a null check, so it needs setProvider first. On a change the
     * adapter's insertable flag and the shadow edge follow reverse, and rebuildLayout applies
     * reverse to the layout manager.
     */
    public void setReverse(final boolean reverse) {
        if (this.reverse != reverse) {
            this.reverse = reverse;
            adapter.setInsertable(this.reverse);
            shadowView.setBottomShadow(this.reverse);
            rebuildLayout();
            requestLayout();
        }
    }

    public void setScrollable(final boolean scrollable) {
        // Only the layout manager flag and a relayout of the list are needed; the view tree is not
        // rebuilt.
        if (this.scrollable != scrollable) {
            this.scrollable = scrollable;
            layoutManager.setScrollable(this.scrollable);
            recyclerView.requestLayout();
        }
    }

    /**
     * Метод управления показом фактовых подсказок.
     *
     * @param showFacts {@code true} для включения фактовых подсказок
     */
    public void setShowFactSuggests(final boolean showFacts) {
        // Нельзя применить настройку до установки провайдера
        if (presenter == null) {
            throw new IllegalStateException("Call setProvider() before");
        }
        // Forwarded to the presenter only on a change.
        if (showFactSuggests != showFacts) {
            showFactSuggests = showFacts;
            presenter.setShowFactSuggests(this.showFactSuggests);
        }
    }

    /**
     * Метод управления показом истории.
     *
     * @param showHistory {@code true} для включения показа истории
     */
    public void setShowHistory(final boolean showHistory) {
        // Нельзя применить настройку до установки провайдера
        if (presenter == null) {
            throw new IllegalStateException("Call setProvider() before");
        }
        // Forwarded to the presenter only on a change.
        if (this.showHistory != showHistory) {
            this.showHistory = showHistory;
            presenter.setShowSearchHistory(this.showHistory);
        }
    }

    public void setShowIcons(final boolean showIcons) {
        // Always stored so setProvider can pass it to the adapter's constructor; the live adapter
        // is updated only after that.
        this.showIcons = showIcons;
        if (controller != null) {
            adapter.setShowIcons(showIcons);
        }
    }

    public void setShowShadow(final boolean showShadow) {
        // On a change the shadow frame clears or sets its drawable, and the layout is rebuilt.
        if (this.showShadow != showShadow) {
            this.showShadow = showShadow;
            shadowView.setShadowEnabled(showShadow);
            rebuildLayout();
            requestLayout();
        }
    }

    public void setSuggestHighlighter(final SuggestHighlighter suggestHighlighter) {
        // Marks the type as 4, so a later setHighlightType(4) leaves this highlighter in place.
        highlightType = 4;
        highlighter = suggestHighlighter;
        if (controller != null) {
            adapter.setHighlighter(highlighter);
        }
    }

    public void setSuggestPaddingLeft(float suggestPaddingLeft) {
        // Stored in dp and sent to the adapter's text padding in px, for example 12 dp at density
        // 2 gives 24 px; the adapter has to exist.
        this.suggestPaddingLeft = suggestPaddingLeft;
        adapter.setTextPadding((int) (suggestPaddingLeft * density));
        recyclerView.requestLayout();
    }

    public void setSuggestPaddingRight(float suggestPaddingRight) {
        // Same dp-to-px conversion as the left padding, sent to the adapter's item padding
        // instead.
        this.suggestPaddingRight = suggestPaddingRight;
        adapter.setItemPadding((int) (suggestPaddingRight * density));
        recyclerView.requestLayout();
    }

    public void setSuggestsTextSize(int suggestsTextSize) {
        // Only the field changes; ResourceTextSizeProvider reads it on the next request, and
        // requestLayout asks for a new pass.
        if (this.suggestsTextSize != suggestsTextSize) {
            this.suggestsTextSize = suggestsTextSize;
            requestLayout();
        }
    }

    public void setTextSuggestsMaxCount(final int textSuggestsMaxCount) {
        // Нельзя применить настройку до установки провайдера
        if (presenter == null) {
            throw new IllegalStateException("Call setProvider() before");
        }
        // Forwarded to the presenter only on a change.
        if (this.textSuggestsMaxCount != textSuggestsMaxCount) {
            this.textSuggestsMaxCount = textSuggestsMaxCount;
            presenter.setTextSuggestsMaxCount(this.textSuggestsMaxCount);
        }
    }

    public void setWordSuggestsMaxLines(final int maxLines) {
        // Нельзя применить настройку до установки провайдера
        if (controller == null) {
            throw new IllegalStateException("Call setProvider(SuggestProvider) before");
        }
        // Going from 1 to 3 keeps word suggests on, so the adapter gets 3 and the layout is
        // rebuilt. Going from 1 to 0 turns them off, so the adapter is disabled and the presenter
        // told, and the adapter keeps its old line count. Going from 0 to 2 sets 2 and turns them
        // back on.
        if (this.wordSuggestsMaxLines != maxLines) {
            final boolean hadWordSuggests = hasWordSuggests();
            wordSuggestsMaxLines = maxLines;
            if (wordSuggestsMaxLines > 0) {
                adapter.setWordSuggestsMaxLines(wordSuggestsMaxLines);
            }
            if (hadWordSuggests != hasWordSuggests()) {
                // Если появились слова или стали не нужны
                adapter.setEnabled(hasWordSuggests());
                presenter.setShowWordSuggests(hasWordSuggests());
            } else {
                rebuildLayout();
                requestLayout();
            }
        }
    }

    public void setWordSuggestsScrollable(final boolean wordSuggestsScrollable) {
        // Нельзя применить настройку до установки провайдера
        if (controller == null) {
            throw new IllegalStateException("Call setProvider(SuggestProvider) before");
        }
        // On a change the flag goes to the adapter and the layout is rebuilt.
        if (this.wordSuggestsScrollable != wordSuggestsScrollable) {
            this.wordSuggestsScrollable = wordSuggestsScrollable;
            adapter.setDeletable(wordSuggestsScrollable);
            rebuildLayout();
            requestLayout();
        }
    }

    /**
     * Метод управления записью запросов в историю.
     *
     * @param writeHistory {@code true} для включения записи
     */
    public void setWriteHistory(final boolean writeHistory) {
        // Нельзя применить настройку до установки провайдера
        if (presenter == null) {
            throw new IllegalStateException("Call setProvider() before");
        }
        // Forwarded to the presenter only on a change.
        if (this.writeHistory != writeHistory) {
            this.writeHistory = writeHistory;
            presenter.setWriteSearchHistory(this.writeHistory);
        }
    }

    /**
     * Linear layout manager whose vertical scrolling can be switched at run time, while horizontal
     * scrolling is always off. RecyclerView checks these methods before it handles scroll
     * gestures.
     */
    private static class ScrollControlLayoutManager extends LinearLayoutManager {

        private boolean scrollable = false;

        ScrollControlLayoutManager(final Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        public void setScrollable(final boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollable;
        }

    }

    /**
     * Parcelable carrier for the view's settings. The reading constructor has to read fields in
     * exactly the order writeToParcel writes them, and booleans are stored as one byte, 1 or 0.
     */
    private static class SavedState extends BaseSavedState {

        /**
         * The static CREATOR the Parcelable contract requires for rebuilding SavedState from a
         * parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private final SuggestState suggestState;
        private final boolean showIcons;
        private final boolean wordSuggestsScrollable;
        private final boolean writeHistory;
        private final boolean showHistory;
        private final int wordSuggestsMaxLines;
        private final boolean showSuggestDividers;
        private final boolean enableWordSuggestsDividersOnly;
        private final int deleteMethods;
        private final Bundle customSourcesColorsBundle;
        private final boolean scrollable;
        private final boolean autoScrollOnLayout;
        private final int insertArrowShowStrategyType;
        private final float suggestPaddingLeft;
        private final float suggestPaddingRight;
        private final int suggestsTextSize;

        /**
         * The mirror of writeToParcel: the same fields in the same order, after the base state.
         */
        SavedState(final Parcel parcel) {

            super(parcel);

            // SuggestState's class loader is passed so its Parcelable class can be found.
            suggestState = parcel.readParcelable(SuggestState.class.getClassLoader());
            showIcons = parcel.readByte() != 0;
            wordSuggestsScrollable = parcel.readByte() != 0;
            writeHistory = parcel.readByte() != 0;
            showHistory = parcel.readByte() != 0;
            wordSuggestsMaxLines = parcel.readInt();
            showSuggestDividers = parcel.readByte() != 0;
            enableWordSuggestsDividersOnly = parcel.readByte() != 0;
            deleteMethods = parcel.readInt();
            customSourcesColorsBundle = parcel.readBundle();
            scrollable = parcel.readByte() != 0;
            autoScrollOnLayout = parcel.readByte() != 0;
            insertArrowShowStrategyType = parcel.readInt();
            suggestPaddingLeft = parcel.readFloat();
            suggestPaddingRight = parcel.readFloat();
            suggestsTextSize = parcel.readInt();
        }

        /**
         * The last parameter, named suggestsTextDimen, is stored as suggestsTextSize.
         */
        SavedState(final Parcelable superState, final SuggestState suggestState,
                   final boolean showIcons, final boolean wordSuggestsScrollable, final boolean writeHistory,
                   final boolean showHistory, final int wordSuggestsMaxLines,
                   final boolean showSuggestDividers, final boolean enableWordSuggestsDividersOnly,
                   final int deleteMethods, final Bundle customSourcesColorsBundle,
                   final boolean scrollable, final boolean autoScrollOnLayout,
                   final int insertArrowShowStrategyType, final float suggestPaddingLeft,
                   final float suggestPaddingRight, final int suggestsTextDimen) {
            super(superState);

            this.suggestState = suggestState;
            this.showIcons = showIcons;
            this.wordSuggestsScrollable = wordSuggestsScrollable;
            this.writeHistory = writeHistory;
            this.showHistory = showHistory;
            this.wordSuggestsMaxLines = wordSuggestsMaxLines;
            this.showSuggestDividers = showSuggestDividers;
            this.enableWordSuggestsDividersOnly = enableWordSuggestsDividersOnly;
            this.deleteMethods = deleteMethods;
            this.customSourcesColorsBundle = customSourcesColorsBundle;
            this.scrollable = scrollable;
            this.autoScrollOnLayout = autoScrollOnLayout;
            this.insertArrowShowStrategyType = insertArrowShowStrategyType;
            this.suggestPaddingLeft = suggestPaddingLeft;
            this.suggestPaddingRight = suggestPaddingRight;
            this.suggestsTextSize = suggestsTextDimen;
        }

        public boolean getScrollable() {
            return scrollable;
        }

        public boolean getAutoScrollOnLayout() {
            return autoScrollOnLayout;
        }

        SuggestState getSuggestState() {
            return suggestState;
        }

        int getDeleteMethods() {
            return deleteMethods;
        }

        boolean getShowIcons() {
            return showIcons;
        }

        public int getInsertArrowShowStrategyType() {
            return insertArrowShowStrategyType;
        }

        boolean getShowSuggestDividers() {
            return showSuggestDividers;
        }

        boolean getWriteHistory() {
            return writeHistory;
        }

        boolean getShowHistory() {
            return showHistory;
        }

        boolean getEnableWordSuggestsDividersOnly() {
            return enableWordSuggestsDividersOnly;
        }

        float getSuggestPaddingLeft() {
            return suggestPaddingLeft;
        }

        float getSuggestPaddingRight() {
            return suggestPaddingRight;
        }

        int getSuggestsTextSize() {
            return suggestsTextSize;
        }

        Bundle getCustomSourcesColorsBundle() {
            return customSourcesColorsBundle;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            super.writeToParcel(parcel, flags);

            // Any change to this order has to be made in the reading constructor too, or every
            // later field is misread.
            parcel.writeParcelable(suggestState, flags);
            parcel.writeByte((byte) (showIcons ? 1 : 0));
            parcel.writeByte((byte) (wordSuggestsScrollable ? 1 : 0));
            parcel.writeByte((byte) (writeHistory ? 1 : 0));
            parcel.writeByte((byte) (showHistory ? 1 : 0));
            parcel.writeInt(wordSuggestsMaxLines);
            parcel.writeByte((byte) (showSuggestDividers ? 1 : 0));
            parcel.writeByte((byte) (enableWordSuggestsDividersOnly ? 1 : 0));
            parcel.writeInt(deleteMethods);
            // writeBundle and readBundle both accept a null bundle, so a view without custom
            // colours round-trips as null.
            parcel.writeBundle(customSourcesColorsBundle);
            parcel.writeByte((byte) (scrollable ? 1 : 0));
            parcel.writeByte((byte) (autoScrollOnLayout ? 1 : 0));
            parcel.writeInt(insertArrowShowStrategyType);
            parcel.writeFloat(suggestPaddingLeft);
            parcel.writeFloat(suggestPaddingRight);
            parcel.writeInt(suggestsTextSize);
        }

    }

    /**
     * Frame used only to draw the shadow drawable as its background; it shares the container with
     * the list and sits at its top or bottom edge.
     */
    private static class ShadowFrameLayout extends FrameLayout {
        /**
         * One LayoutParams object is reused, and its gravity is edited in place on each update.
         */
        private final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        private boolean bottom;
        private boolean shadowEnabled;

        public ShadowFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Called after either setter, so the latest values of both flags apply whatever the call
         * order. When the shadow is disabled only the background is cleared and the layout params
         * are left alone.
         */
        private void updateShadow() {
            if (!shadowEnabled) {
                setBackgroundResource(0);
            } else {
                layoutParams.gravity = bottom ? Gravity.BOTTOM : Gravity.TOP;
                setLayoutParams(layoutParams);
                setBackgroundResource(bottom
                        ? R.drawable.suggest_richview_shadow_foreground_bottom
                        : R.drawable.suggest_richview_shadow_foreground_top);
            }
        }

        public void setBottomShadow(final boolean bottom) {
            this.bottom = bottom;
            updateShadow();
        }

        public void setShadowEnabled(final boolean shadowEnabled) {
            this.shadowEnabled = shadowEnabled;
            updateShadow();
        }
    }

    /**
     * The presenter's view. Suggests go to the adapter and switch the container's visibility;
     * every other event goes to externalCallback when one is set.
     */
    private class PresenterCallbackDelegate implements SuggestFullView {
        @Override
        public void clear() {
            if (externalCallback == null) {
                return;
            }
            externalCallback.clear();
        }

        @Override
        public void showUrlSuggest(final UrlSuggest urlSuggest) {
            if (externalCallback == null) {
                return;
            }
            externalCallback.showUrlSuggest(urlSuggest);
        }

        @Override
        public void showQuery(final String query, final int responseId, final int requestId, final boolean specifyingQuery) {
            if (externalCallback == null) {
                return;
            }
            externalCallback.showQuery(query, responseId, requestId, specifyingQuery);
        }

        @Override
        public void showSuggests(final String query, final SuggestsContainer container) {
            // The adapter always receives the call first; then a null or empty container hides the
            // list and shadow together.
            adapter.setSuggests(query, container);
            ViewUtils.setVisible(suggestsContainer, container != null && !container.isEmpty());
        }

        @Override
        public boolean handleSuggest(final UrlSuggest urlSuggest) {
            if (externalCallback == null) {
                return false;
            }
            return externalCallback.handleSuggest(urlSuggest);
        }
    }

    /**
     * Text size provider that returns the enclosing view's current suggestsTextSize each time it
     * is asked, so a changed or restored size is seen on the next request.
     */
    private class ResourceTextSizeProvider implements TextSizeProvider {
        private Resources resources;

        ResourceTextSizeProvider(final Resources resources) {
            this.resources = resources;
        }

        @Override
        public int getTextSize() {
            return suggestsTextSize;
        }
    }

}
