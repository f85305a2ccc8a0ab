/*
 * A FrameLayout that builds a horizontal RecyclerView of icon suggests in code. Item width 64 dp,
 * minimum margin 8 dp and height 102 dp are converted to pixels with metrics from the window's
 * default display. Whenever the width changes, computeItemMargin picks a side margin so that a
 * whole number of items plus half of one fit the width, and SideMarginDecoration applies it to
 * every item. The setters pass the listener, suggests, formatter and icon shape on to the
 * HorizontalGroupAdapter.
 */
package com.yandex.suggest.richview.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.IconSuggest;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.view.TextFormatter;

import java.util.List;

public class HorizontalGroupSuggestsView extends FrameLayout
{
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HorizontalGroupAdapter adapter;
    private SideMarginDecoration spacingDecoration;

    private boolean useRoundIcon;

    // Dimensions
    private int itemWidth;
    /**
     * Either pixels or the MATCH_PARENT or WRAP_CONTENT constants, which setHeight stores
     * unconverted.
     */
    private int height;
    private int minItemMargin;

    /**
     * Filled once in initMetrics. All dp conversions use it rather than resource metrics.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    public HorizontalGroupSuggestsView(final Context context)
    {
        super(context);

        initView(context, null, 0);
    }

    public HorizontalGroupSuggestsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        initView(context, attrs, 0);
    }

    public HorizontalGroupSuggestsView(final Context context, final AttributeSet attrs,
                    final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private int computeItemMargin(final int width)
    {
        // Размер бокового отступа подбирается с максимально возможным
        // кол-вом видимых ячеек от 3.5 до 6.5
        for (double itemCount = 6.5; itemCount >= 3.5; itemCount--) {
            // Each item has a margin on both sides, hence twice the item count. For example, width
            // 1080 at density 3 gives item 192 and minimum 24; only 3.5 items leave a positive
            // remainder, 1080 - 672 - 168 = 240, giving 240 / 7 + 24 = 58.
            final int itemsMarginCount = (int) (itemCount * 2);
            final int itemsMargins = (int) (width - itemCount * itemWidth -
                            minItemMargin * itemsMarginCount);
            // The remainder must be strictly positive, so an exact fit, such as 4.5 items in the
            // example above, falls through to the next smaller count.
            if (itemsMargins > 0) {
                return itemsMargins / itemsMarginCount + minItemMargin;
            }
        }

        // If even 3.5 items do not fit, it logs and uses the bare minimum margin.
        DebugLog.logDebugThrowable("[SSDK:HorizontalView]", "Too small screen width!",
                        new IllegalStateException());

        return minItemMargin;
    }

    private void initDimensions()
    {
        minItemMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        displayMetrics);
        itemWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        64,
                        displayMetrics);
        height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        102,
                        displayMetrics);
        // The adapter is created with this value. setUseRoundIcon later updates only the adapter,
        // not this field.
        useRoundIcon = false;
    }

    private void initMetrics(final Context context)
    {
        final WindowManager wm = (WindowManager)
                        context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        // Metrics must be loaded before initDimensions, which converts dp values with them.
        initMetrics(context);
        initDimensions();

        setupRecyclerView(context, attrs, defStyleAttr);
    }

    private void updateHeight()
    {
        final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
    }

    private void setupRecyclerView(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr)
    {
        adapter = new HorizontalGroupAdapter(useRoundIcon);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // attrs and defStyleAttr are passed on, so this view's XML attributes also apply to the
        // inner list.
        recyclerView = new RecyclerView(context, attrs, defStyleAttr);

        recyclerView.setId(R.id.suggest_richview_contact_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        spacingDecoration = new SideMarginDecoration();
        recyclerView.addItemDecoration(spacingDecoration);

        // addViewInLayout adds the list without requesting a layout. FrameLayout's default params
        // fill the parent, and updateHeight then overrides the height.
        addViewInLayout(recyclerView, getChildCount(), generateDefaultLayoutParams());

        // Needs the layout params set just above, since it changes them in place.
        updateHeight();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change alters the margin, so height-only changes skip recomputing it.
        if (w != oldw) {
            spacingDecoration.setMargin(computeItemMargin(w));
            // Without invalidating, RecyclerView keeps its cached offsets and the new margin would
            // not appear.
            recyclerView.invalidateItemDecorations(); // To apply change of an offset
        }
    }

    public void setActionListener(final SuggestActionListener actionListener)
    {
        adapter.setActionListener(actionListener);
    }

    public void setHeight(final int dpHeight)
    {
        switch (dpHeight) {
            // The negative sentinel values are stored as they are, since converting them as dp
            // would give wrong sizes.
            case LayoutParams.MATCH_PARENT:
            case LayoutParams.WRAP_CONTENT:
                height = dpHeight;
                break;
            default:
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                dpHeight, displayMetrics);
                break;
        }

        updateHeight();
    }

    public void setItemWidth(final int dpItemWidth)
    {
        // Takes effect only at the next width change, when onSizeChanged recomputes the margin.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dpItemWidth, displayMetrics);
    }

    public void setMinItemMargin(final int dpMinItemMargin)
    {
        // Like setItemWidth, this is used only at the next width change.
        minItemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dpMinItemMargin, displayMetrics);
    }

    public void setSuggests(final List<? extends IconSuggest> suggests)
    {
        // Notifying a full change also announces items added or removed when the list size
        // changes.
        if (suggests != null) {
            adapter.setSuggests(suggests);
            // Notifies a full change, so items added or removed when the size changes are
            // announced too.
            adapter.notifyDataSetChanged();
        } else {
            adapter.clearSuggests();
            adapter.notifyDataSetChanged();
        }
    }

    public void setTextCropper(final TextFormatter textCropper)
    {
        adapter.setTextCropper(textCropper);
    }

    public void setUseRoundIcon(final boolean useRoundIcon)
    {
        // Affects only cells the adapter creates after this call.
        adapter.setRoundIcon(useRoundIcon);
    }
}
