/*
 * Maps suggest type codes to the view holders that render them and to the row-shape codes
 * ItemListBuilder groups items by. createViewHolder builds a new holder on each call, and
 * getViewType tells the builder whether a type becomes a single row (1), one row for a run of
 * same-type suggests (2, only type 0) or nothing (0, unknown types). Each nested holder inflates a
 * layout in createView and caches its child views, then in bindView applies the TextSizeProvider
 * size in pixels and fills in the text, so createView must run before bindView on the same
 * instance.
 */
package com.yandex.suggest.richview.flow;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.suggest.SuggestFontProvider;
import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.view.SuggestViewFactory;
import com.yandex.suggest.view.SuggestViewSource;
import com.yandex.suggest.view.TextSizeProvider;
import com.yandex.suggest.view.SingleSuggestViewProvider;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.log.ViewUtils;
import com.yandex.suggest.model.AppSuggest;
import com.yandex.suggest.model.CompactUrlSuggest;
import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.richview.R;

public final class ViewHolderProvider implements SuggestViewSource {
    private final SuggestFontProvider fontProvider;
    /**
     * Used only when building the FlowViewProvider for type 0.
     */
    private final FlowViewProvider.FlowOptions expandListener;

    public ViewHolderProvider(SuggestFontProvider fontProvider, FlowViewProvider.FlowOptions expandListener) {
        this.fontProvider = fontProvider;
        this.expandListener = expandListener;
    }

    @Override
    public SuggestViewFactory createViewHolder(int viewType) {
        switch (viewType) {
            case -1:
                return new GroupTitleViewHolder();
            case 6:
                return new AppViewHolder();
            case 2:
                return new FactViewHolder();
            case 3:
                return new TextViewHolder();
            case 4:
                return new UrlViewHolder();
            case 1:
                return new NavigationViewHolder();
            case 0:
                // Type 0 is the only type whose holder receives the font provider and the flow
                // options.
                return new FlowViewProvider(fontProvider, expandListener);
            case 8:
                return new ClipboardTextViewHolder();
            case 9:
                return new ClipboardUrlViewHolder();
            default:
                // An unknown type is logged only when debug logging is on, and gets a holder whose
                // view is a gone placeholder, so the list shows nothing for it instead of failing.
                if (DebugLog.isEnabled()) {
                    DebugLog.logDebugThrowable("[SSDK:SsdkViewHolderProvider]",
                            "Unknown suggest type: " + viewType,
                            new IllegalStateException("Unknown suggest type"));
                }
                return new EmptyViewHolder();
        }
    }

    @Override
    public int getViewType(int pos) {
        // ItemListBuilder passes a suggest's type here. Example: type 0 gives 2, so consecutive
        // type-0 suggests become one MultiItem, while type 6 gives 1 and becomes a SingleItem.
        switch (pos) {
            case -1:
                return 1;
            case 0:
                return 2;
            case 1:
            case 2:
            case 3:
            case 6:
            case 4:
            case 8:
            case 9:
                return 1;
            default:
                if (DebugLog.isEnabled()) {
                    DebugLog.logDebugThrowable("[SSDK:SsdkViewHolderProvider]",
                            "Unknown suggest type: " + pos,
                            new IllegalStateException("Unknown suggest type"));
                }
                // 0 makes ItemListBuilder add no row for the suggest while still advancing its
                // position count, and in ChainedViewTypeProvider it is the value that sends the
                // lookup to the fallback.
                return 0;
        }
    }

    /**
     * Placeholder for unknown types: a plain View built from the parent's context with visibility
     * GONE, so it takes no layout space.
     */
    public static class EmptyViewHolder extends SingleSuggestViewProvider {
        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            view = new View(parent.getContext());
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps TextViewHolder's binding, including query highlighting, and changes only the layout,
     * which must hold a view with id suggest_richview_title.
     */
    public static class ClipboardTextViewHolder extends TextViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.suggest_richview_clipboard_text_suggest_item;
        }
    }

    /**
     * Same binding as UrlViewHolder with the clipboard layout; only getLayoutRes differs.
     */
    public static class ClipboardUrlViewHolder extends UrlViewHolder {

        @Override
        protected int getLayoutRes() {
            return R.layout.suggest_richview_clipboard_url_suggest_item;
        }
    }

    /**
     * Renders an app suggest: the title is highlighted against the query, and on every bind the
     * icon is looked up through the PackageManager by the suggest's package name.
     */
    public static class AppViewHolder extends SingleSuggestViewProvider<AppSuggest> {
        private TextView titleView;
        private ImageView iconView;

        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            view = inflater.inflate(R.layout.suggest_richview_app_suggest_item, parent, false);
            titleView = ViewUtils.findView(view, R.id.suggest_richview_title);
            iconView = ViewUtils.findView(view, R.id.suggest_richview_app_icon);
        }

        @Override
        public void bindView(String query, AppSuggest suggest, int pos) {
            super.bindView(query, suggest, pos);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());
            // Any failure to load the app icon, such as the package not being installed, clears
            // the icon view and does not stop the title from binding.
            try {
                Drawable icon = view.getContext().getPackageManager().getApplicationIcon(suggest.getPackageName());
                iconView.setImageDrawable(icon);
            } catch (Exception e) {
                // We shouldn't crash because of app icon. Just clear it
                iconView.setImageDrawable(null);
            }

            titleView.setText(highlight(query, suggest.getText()));
        }
    }

    public static class TextViewHolder extends SingleSuggestViewProvider<TextSuggest> {
        private TextView titleView;

        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            // The layout comes from getLayoutRes, which subclasses override, and it is read here
            // at creation, so an override affects every new view.
            view = inflater.inflate(getLayoutRes(), parent, false);
            titleView = ViewUtils.findView(view, R.id.suggest_richview_title);
        }

        @Override
        public void bindView(String query, TextSuggest suggest, int pos) {
            super.bindView(query, suggest, pos);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());
            titleView.setText(highlight(query, suggest.getText()));
        }

        /**
         * Override point used by ClipboardTextViewHolder.
         */
        protected int getLayoutRes() {
            return R.layout.suggest_richview_text_suggest_item;
        }
    }

    /**
     * Shows the suggest's short URL as plain text, with no query highlighting.
     */
    public static class UrlViewHolder extends SingleSuggestViewProvider<CompactUrlSuggest> {
        private TextView titleView;

        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            view = inflater.inflate(getLayoutRes(), parent, false);
            titleView = ViewUtils.findView(view, R.id.suggest_richview_title);
        }

        @Override
        public void bindView(String query, CompactUrlSuggest suggest, int pos) {
            super.bindView(query, suggest, pos);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());
            titleView.setText(suggest.getShortUrl());
        }

        protected int getLayoutRes() {
            return R.layout.suggest_richview_url_what_you_type_item;
        }
    }

    /**
     * Navigation rows show the suggest text as title and its short URL as subtitle, both
     * unhighlighted and at the same size.
     */
    public static class NavigationViewHolder extends SingleSuggestViewProvider<ShortUrlSuggest> {
        private TextView titleView;
        private TextView subtitleView;

        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            view = inflater.inflate(R.layout.suggest_richview_navigation_suggest_item, parent, false);
            titleView = ViewUtils.findView(view, R.id.suggest_richview_title);
            subtitleView = ViewUtils.findView(view, R.id.suggest_richview_subtitle);
        }

        @Override
        public void bindView(String query, ShortUrlSuggest suggest, int pos) {
            super.bindView(query, suggest, pos);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());

            titleView.setText(suggest.getText());
            subtitleView.setText(suggest.getShortUrl());
        }
    }

    public static class FactViewHolder extends SingleSuggestViewProvider<FactSuggest> {
        private TextView titleView;
        private TextView subtitleView;

        @Override
        public void createView(LayoutInflater inflater, TextSizeProvider textSizeProvider,
                               ViewGroup parent, SuggestActionListener actionListener) {
            super.createView(inflater, textSizeProvider, parent, actionListener);

            view = inflater.inflate(R.layout.suggest_richview_fact_suggest_item, parent, false);
            titleView = ViewUtils.findView(view, R.id.suggest_richview_title);
            subtitleView = ViewUtils.findView(view, R.id.suggest_richview_subtitle);
        }

        @Override
        public void bindView(String query, FactSuggest suggest, int pos) {
            super.bindView(query, suggest, pos);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeProvider.getTextSize());

            // Unlike the other holders, the title gets the description and the subtitle gets the
            // suggest text.
            titleView.setText(suggest.getDescription());
            subtitleView.setText(suggest.getText());
        }
    }
}
