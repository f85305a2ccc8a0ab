/*
 * Shows the title row of a group: bind casts the item to GroupItem and passes its title to the
 * GroupTitleViewHolder whose view this holder wraps. Its type -1 makes HighlightDecoration skip
 * the row, and getText gives null.
 */
package com.yandex.suggest.richview.adapter;

import com.yandex.suggest.richview.flow.GroupTitleViewHolder;
import com.yandex.suggest.richview.render.item.AdapterItem;
import com.yandex.suggest.richview.render.item.GroupItem;
import com.yandex.suggest.view.SuggestActionListener;

@SuppressWarnings("WeakerAccess")
class FlowViewHolder extends SuggestViewHolder {

    private final GroupTitleViewHolder flowContainer;

    FlowViewHolder(GroupTitleViewHolder flowViewProvider, SuggestActionListener listener) {
        super(flowViewProvider.getView(), listener);
        this.flowContainer = flowViewProvider;
    }

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public void bind(AdapterItem item, String query, int position) {
        GroupItem suggest = (GroupItem) item;
        flowContainer.setTitle(suggest.getTitle());
    }

    @Override
    public String getText() {
        return null;
    }
}
