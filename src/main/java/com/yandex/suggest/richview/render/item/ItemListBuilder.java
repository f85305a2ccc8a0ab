/*
 * Flattens a SuggestsContainer into list rows: for each group an optional title row, then for each
 * suggest a SingleItem or, for a run of consecutive same-type suggests, one MultiItem, as the view
 * type from the provider decides. Row objects come from three size-limited pools. buildItems first
 * releases the rows of the previous build into the pools, so the new build may reset and reuse
 * them and the old list should not be read afterwards. Positions count suggests, not rows.
 */
package com.yandex.suggest.richview.render.item;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.view.SuggestViewSource;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ItemListBuilder {
    private final SuggestViewSource viewTypeProvider;
    private final ObjectPool<GroupItem> groupPool;
    private final ObjectPool<SingleItem> itemPool;
    private final ObjectPool<MultiItem> listPool;
    private List<AdapterItem> items;

    public ItemListBuilder(SuggestViewSource viewTypeProvider) {
        this.viewTypeProvider = viewTypeProvider;

        // Capacities are 10 title rows, 20 single rows and 5 multi rows; an empty pool makes
        // obtain create a new object, and SimplePool keeps no more released objects than its
        // capacity.
        groupPool = new ObjectPool<GroupItem>(10) {
            @Override
            protected GroupItem create() {
                return newGroupItem();
            }

            protected GroupItem newGroupItem() {
                return new GroupItem();
            }
        };

        itemPool = new ObjectPool<SingleItem>(20) {
            @Override
            protected SingleItem create() {
                return newItem();
            }

            protected SingleItem newItem() {
                return new SingleItem();
            }
        };

        listPool = new ObjectPool<MultiItem>(5) {
            @Override
            protected MultiItem create() {
                return newList();
            }

            protected MultiItem newList() {
                return new MultiItem();
            }
        };
    }

    private GroupItem buildGroupItem(SuggestsContainer.Group group) {
        // Returns null for a hidden title, so that group gets no header row.
        if (!group.isTitleHidden()) {
            return groupPool.obtain().setGroup(group);
        }
        return null;
    }

    private MultiItem buildMultiItem(Suggest first, ListIterator<Suggest> iterator) {

        // A new list, so the MultiItem does not share the container's list.
        List<Suggest> internalList = new ArrayList<>(Collections.singletonList(first));

        while (iterator.hasNext()) {
            Suggest next = iterator.next();
            // Example: for types [0, 0, 3], after the outer loop has taken the first 0, the second
            // 0 is added, then 3 differs and previous() steps back so the outer loop reads 3 next;
            // the item holds two suggests.
            if (first.getType() == next.getType()) {
                internalList.add(next);
            } else {
                // rewind one item
                iterator.previous();
                break;
            }
        }

        return listPool.obtain().setItems(internalList);
    }

    private SingleItem buildSingleItem(Suggest suggest) {
        return itemPool.obtain().setItem(suggest);
    }

    private void addItems(List<Suggest> suggests, SuggestsContainer.Group group, int groupPosition) {
        int position = groupPosition;

        GroupItem groupItem = buildGroupItem(group);
        if (groupItem != null) {
            items.add(groupItem);
        }

        ListIterator<Suggest> iterator = suggests.listIterator();

        while (iterator.hasNext()) {

            BaseAdapterItem nextItem = null;

            Suggest next = iterator.next();

            int type = next.getType();
            int viewType = viewTypeProvider.getViewType(type);

            int itemCount = 1;

            // The provider's value sets the row shape: 1 gives a single row, 2 a multi row, and
            // any other value, such as 0, adds no row.
            switch (viewType) {
                case 1:
                    nextItem = buildSingleItem(next);
                    break;

                case 2:
                    nextItem = buildMultiItem(next, iterator);
                    itemCount = ((MultiItem) nextItem).getItems().size();
                    break;

            }

            if (nextItem != null) {
                items.add(nextItem.setPosition(position));
            }

            // The position moves on even for a suggest that got no row, and a multi row moves it
            // by its size. Example: types [0, 0, 3], with 0 mapped to 2 and 3 to 1, give a multi
            // row at position 0 and a single row at 2.
            position += itemCount;
        }
    }

    public List<AdapterItem> buildItems(SuggestsContainer suggestsContainer) {
        final int count = suggestsContainer.getSuggests().size();
        final int groupCount = suggestsContainer.groupCount();

        recycleItems();

        // Capacity is the suggest count; title rows can push the list past it.
        items = new ArrayList<>(count);

        int groupPosition = 0;
        for (int i = 0; i < groupCount; i++) {
            SuggestsContainer.Group group = suggestsContainer.getGroup(i);
            List<Suggest> groupSuggests = suggestsContainer.getGroupSuggests(i);
            addItems(groupSuggests, group, groupPosition);
            // Each group starts at the number of suggests in the groups before it; title rows add
            // nothing.
            groupPosition += groupSuggests.size();
        }
        return items;
    }

    public void recycleItems() {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (AdapterItem item : items) {
            // Each row goes back to its own pool by view type, and a view type other than 1, 2 or
            // -1 throws.
            switch (item.getViewType()) {
                case 1:
                    itemPool.recycle((SingleItem) item);
                    break;
                case 2:
                    listPool.recycle((MultiItem) item);
                    break;
                case -1:
                    groupPool.recycle((GroupItem) item);
                    break;
                default:
                    throw new IllegalStateException("Wrong type of AdapterItem!");
            }
        }
        // Nulling the list makes any further call return early until the next build.
        items = null;
    }

    private static abstract class ObjectPool<T> {
        private final Pool<T> pool;

        ObjectPool(int size) {
            pool = new SimplePool<>(size);
        }


        T obtain() {
            T result = pool.acquire();
            if (result == null) {
                result = create();
            }
            return result;
        }

        void recycle(T object) {
            pool.release(object);
        }

        protected abstract T create();
    }
}
