/*
 * Shows a list of word suggestions as clickable item views arranged by FlowLayout. setSuggests
 * binds each suggestion, by index, to a child view: it reuses an existing child, takes one from a
 * pool of detached views or inflates a new one, then moves surplus children into the pool and
 * requests one layout. Each item view carries its ItemHolder as its tag, which is how reused and
 * pooled views are bound again. Styled attributes read in the constructor set the spacing, line
 * and padding fields that FlowLayout uses.
 */
package com.yandex.suggest.richview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.yandex.suggest.SuggestFontProvider;
import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.log.FontInflater;
import com.yandex.suggest.model.WordSuggest;
import com.yandex.suggest.richview.R;

import java.util.List;

public class WordSuggestView extends FlowLayout {

    /**
     * Holds up to 20 detached item views; views released beyond that capacity are not kept.
     */
    private Pools.Pool<View> viewPool = new Pools.SimplePool<>(20);
    /**
     * Read only when setSuggests builds its inflater, so a new provider affects only item views
     * inflated afterwards.
     */
    private SuggestFontProvider fontProvider = SuggestFontProvider.DEFAULT;

    public WordSuggestView (Context context) {
        this(context, null);
    }

    public WordSuggestView (Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public WordSuggestView (Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        readAttributes(context, attr, defStyleAttr);
    }

    // Reuses an existing child, a pooled view or a freshly inflated one.
    private ItemHolder obtainHolder(int itemNumber, LayoutInflater itemInflater) {
        // Every child added here carries an ItemHolder tag, which the reuse branch relies on for
        // its cast.
        final int viewCount = this.getChildCount();
        ItemHolder itemHolder;
        if (itemNumber < viewCount) {
            View child = this.getChildAt(itemNumber);
            itemHolder = (ItemHolder) child.getTag();
        } else {
            View view = viewPool.acquire();
            if (view == null) {
                view = itemInflater.inflate(R.layout.suggest_richview_word_suggest_item, this, false);
                itemHolder = new ItemHolder(view);
                view.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
            // Integer.MIN_VALUE is the default for the attribute when it is absent, and then the
            // item layout's own padding is kept; reused children are not padded again.
            if (itemHorizontalPadding != Integer.MIN_VALUE) {
                view.setPadding(itemHorizontalPadding, view.getPaddingTop(), itemHorizontalPadding, view.getPaddingBottom());
            }
            // addViewInLayout avoids a layout request per added item; setSuggests requests one
            // layout at the end.
            this.addViewInLayout(view, viewCount, generateDefaultLayoutParams());
        }
        return itemHolder;
    }

    private void removeViewsFrom(int viewFrom) {
        final int viewCount = this.getChildCount();
        if (viewCount > 0 && viewCount > viewFrom) {
            for (int i = viewFrom; i < viewCount; i++) {
                // Views are released to the pool before removal so they can be reattached later;
                // SimplePool throws IllegalStateException if the same view is released twice.
                viewPool.release(getChildAt(i));
            }
            this.removeViewsInLayout(viewFrom, viewCount - viewFrom);
        }
    }

    private void readAttributes(final Context context, final AttributeSet attr, final int defStyleAttr) {
        TypedArray attrsArray = context.obtainStyledAttributes(attr, R.styleable.SuggestRichView, defStyleAttr, R.style.SuggestRichview_RichView_Words);
        try {
            scrollable = attrsArray.getBoolean(R.styleable.SuggestRichView_wordSuggests_scrollable, false);
            // maxLines 0 passes the check below, and FlowLayout then shows no items.
            maxLines = attrsArray.getInt(R.styleable.SuggestRichView_wordSuggests_maxLines, 1);
            horizontalSpacing = attrsArray.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_horizontalSpacing, 0);
            verticalSpacing = attrsArray.getDimensionPixelSize(R.styleable.SuggestRichView_wordSuggests_verticalSpacing, 0);
            itemHorizontalPadding = attrsArray.getDimensionPixelSize(
                    R.styleable.SuggestRichView_wordSuggests_wordHorizontalPadding, Integer.MIN_VALUE);

        } finally {
            attrsArray.recycle();
        }

        // Negative values from the style are clamped, keeping the layout passes from getting
        // negative spacing or line counts.
        if (maxLines < 0) {
            maxLines = 1;
        }
        if (horizontalSpacing < 0) {
            horizontalSpacing = 0;
        }
        if (verticalSpacing < 0) {
            verticalSpacing = 0;
        }
    }

    /**
     * A null list counts as zero suggestions, so every child is removed into the pool.
     */
    public void setSuggests(List<WordSuggest> wordSuggests, SuggestActionListener actionListener) {
        int suggestsCount = 0;
        if (wordSuggests != null) {
            suggestsCount = wordSuggests.size();
            LayoutInflater inflater = FontInflater.create(this.getContext(), fontProvider);
            for (int i = 0; i < suggestsCount; i++) {
                WordSuggest wordSuggest = wordSuggests.get(i);
                // The list index is used both to pick the child view and as the position reported
                // on click.
                obtainHolder(i, inflater).bind(wordSuggest, actionListener, i);
            }
        }
        removeViewsFrom(suggestsCount);
        requestLayout();
    }

    public void setSuggestFontProvider(final SuggestFontProvider fontProvider) {
        this.fontProvider = fontProvider;
    }

    private static class ItemHolder {

        private final View itemView;
        private final TextView titleView;

        ItemHolder(View item) {
            this.itemView = item;
            this.titleView = (TextView) item.findViewById(R.id.suggest_richview_title);
        }

        private View.OnClickListener createClickListener(final WordSuggest suggest, final SuggestActionListener listener, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      listener.onSuggestAction(suggest, position, 4);
                  }
            };
        }

        void bind(WordSuggest wordSuggest, SuggestActionListener listener, int position) {
            titleView.setText(wordSuggest.getShownText());
            titleView.requestLayout();
            // A null listener clears any click listener left on a reused view from an earlier
            // bind.
            itemView.setOnClickListener(listener != null ? createClickListener(wordSuggest, listener, position) : null);
        }
    }
}
