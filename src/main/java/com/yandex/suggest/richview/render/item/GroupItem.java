/*
 * Header row for a suggest group: its view type and suggest type are both -1, matching
 * GroupTitleViewHolder, and it has no position, since setPosition is ignored and getPosition
 * reports -1.
 */
package com.yandex.suggest.richview.render.item;

import com.yandex.suggest.SuggestsContainer;

public class GroupItem implements AdapterItem<SuggestsContainer.Group> {
    private SuggestsContainer.Group group;

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public int getSuggestType() {
        return -1;
    }

    @Override
    public AdapterItem<SuggestsContainer.Group> setPosition(int pos) {
        return this;
    }

    @Override
    public int getPosition() {
        return -1;
    }

    public GroupItem setGroup(SuggestsContainer.Group group) {
        this.group = group;
        return this;
    }

    public String getTitle() {
        // Throws if setGroup has not been called first.
        return group.getTitle();
    }
}
