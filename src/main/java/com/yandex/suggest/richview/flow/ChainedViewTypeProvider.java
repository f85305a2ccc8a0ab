/*
 * Resolves view holders and view types by trying a primary source, then the fallback
 * ViewHolderProvider. A null holder or a view type of 0 from the primary counts as no answer, so
 * the primary cannot force view type 0 for a type the fallback maps elsewhere.
 */
package com.yandex.suggest.richview.flow;

import com.yandex.suggest.view.SuggestViewFactory;
import com.yandex.suggest.view.SuggestViewSource;

public class ChainedViewTypeProvider implements SuggestViewSource {

    private ViewHolderProvider fallback;
    private SuggestViewSource primary;

    public ChainedViewTypeProvider(ViewHolderProvider fallback, SuggestViewSource primary) {
        this.fallback = fallback;
        this.primary = primary;
    }

    @Override
    public SuggestViewFactory createViewHolder(int viewType) {
        SuggestViewFactory holder = null;
        if (primary != null) {
            holder = primary.createViewHolder(viewType);
        }

        if (holder == null) {
            holder = fallback.createViewHolder(viewType);
        }

        return holder;
    }

    @Override
    public int getViewType(int itemViewType) {
        int type = 0;
        if (primary != null) {
            type = primary.getViewType(itemViewType);
        }

        // Example: the primary returns 0 for type 3, so the fallback is asked and its 1 is
        // returned.
        if (type == 0) {
            type = fallback.getViewType(itemViewType);
        }

        return type;
    }

}
