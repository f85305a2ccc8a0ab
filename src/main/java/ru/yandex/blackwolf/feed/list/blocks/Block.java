/*
 * Contract for a feed list item: bind and unbind a view holder, supply its holder factory, and
 * compare itself with other blocks.
 */
package ru.yandex.blackwolf.feed.list.blocks;

import ru.yandex.blackwolf.feed.list.BlockViewHolder;
import ru.yandex.blackwolf.feed.list.BlockViewHolderFactory;

public interface Block<Holder extends BlockViewHolder> {

    void bindViewHolder(BlockViewHolder holder);

    void unbindViewHolder(Holder holder);

    BlockViewHolderFactory<Holder> getDescriptor();

    boolean isSameItem(Block<?> other);

    boolean hasSameContent(Block<?> other);

}
