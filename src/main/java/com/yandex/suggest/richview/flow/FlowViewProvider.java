/*
 * Creates and binds the row that shows word suggests as a flow of items. createView builds a
 * WordSuggestView and copies each setting from FlowOptions into it. When the options are
 * scrollable, it wraps the view in a HorizontalScrollView with no scroll bar, and the resulting
 * outer view gets the paddings. bindView hands the word suggest list and this provider to the flow
 * view, so createView must run first. FlowOptions is a mutable holder that SuggestAdapter shares
 * and changes through setMaxLines and setScrollable.
 */
package com.yandex.suggest.richview.flow;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.yandex.suggest.SuggestFontProvider;
import com.yandex.suggest.model.WordSuggest;
import com.yandex.suggest.richview.view.WordSuggestView;
import com.yandex.suggest.view.BaseSuggestViewProvider;
import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.view.TextSizeProvider;

import java.util.List;

public class FlowViewProvider extends BaseSuggestViewProvider<WordSuggest> {

    private final SuggestFontProvider fontProvider;

    /**
     * The inner flow view. When scrollable, it is not the base class view, which is then the
     * scroll view.
     */
    private WordSuggestView flowView;

    /**
     * Held by reference, so changes the adapter makes to it are seen at the next createView.
     */
    private FlowOptions options;

    @SuppressWarnings("WeakerAccess")
    FlowViewProvider(SuggestFontProvider fontProvider, FlowOptions options) {
        this.fontProvider = fontProvider;
        this.options = options;
    }

    @Override
    public void createView(LayoutInflater inflater,
                           TextSizeProvider textSizeProvider,
                           ViewGroup parent,
                           SuggestActionListener listener) {
        super.createView(inflater, textSizeProvider, parent, listener);
        flowView = new WordSuggestView(parent.getContext());
        flowView.setSuggestFontProvider(fontProvider);
        flowView.setScrollable(options.isScrollable());
        flowView.setMaxLines(options.getMaxLines());
        flowView.setHorizontalSpacing(options.getHorizontalSpacing());
        flowView.setVerticalSpacing(options.getVerticalSpacing());
        flowView.setItemHorizontalPadding(options.getItemHorizontalPadding());

        // Reads the field directly; it is the same value that isScrollable() returns.
        if (options.scrollable) {
            HorizontalScrollView scrollView = new HorizontalScrollView(parent.getContext());
            scrollView.addView(flowView);
            scrollView.setHorizontalScrollBarEnabled(false);
            view = scrollView;
        } else {
            view = flowView;
        }

        // Horizontal padding goes on both sides of the outer view, so in scrollable mode it lands
        // on the scroll view rather than on the flow view.
        view.setPadding(options.getHorizontalPadding(), options.getPaddingTop(),
                options.getHorizontalPadding(), options.getPaddingBottom());
    }

    @Override
    public void bindView(String query, List<WordSuggest> items, int index) {
        super.bindView(query, items, index);
        // The flow view receives the whole list at once, together with this provider.
        flowView.setSuggests(items, this);
    }

    public static class FlowOptions {

        private boolean scrollable;
        private int maxLines;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int horizontalPadding;
        private int paddingTop;

        private int paddingBottom;

        private int itemHorizontalPadding;

        public FlowOptions() {
            scrollable = false;
            maxLines = 1;
            horizontalSpacing = 0;
            verticalSpacing = 0;
            horizontalPadding = 0;
            paddingTop = 0;
            paddingBottom = 0;

            // Item padding defaults to Integer.MIN_VALUE and reaches the view unchanged; the other
            // defaults are zero, with one line and scrolling off.
            itemHorizontalPadding = Integer.MIN_VALUE;
        }

        /**
         * The parameter order differs from the field order: itemHorizontalPadding comes fifth,
         * before horizontalPadding, paddingTop and paddingBottom.
         */
        public FlowOptions(boolean scrollable,
                           int maxLines,
                           int horizontalSpacing,
                           int verticalSpacing,
                           int itemHorizontalPadding,
                           int horizontalPadding,
                           int paddingTop,
                           int paddingBottom) {
            this.scrollable = scrollable;
            this.maxLines = maxLines;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.horizontalPadding = horizontalPadding;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
            this.itemHorizontalPadding = itemHorizontalPadding;
        }

        public int getHorizontalSpacing() {
            return horizontalSpacing;
        }

        /**
         * Views read this only in createView, so views that already exist keep their line count.
         */
        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        /**
         * Read in createView to choose whether to wrap the flow view in a scroll view; views that
         * already exist keep their wrapping.
         */
        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        public int getVerticalSpacing() {
            return verticalSpacing;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public int getPaddingBottom() {
            return paddingBottom;
        }

        public int getItemHorizontalPadding() {
            return itemHorizontalPadding;
        }
    }
}
