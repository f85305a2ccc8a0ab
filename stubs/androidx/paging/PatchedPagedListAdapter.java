/*
 * Stand-in for the patched PagedListAdapter of the paging 2 library the app shipped (source names it
 * androidx.h.l; stock 2.1.2 has no constructor taking a differ factory). Written from its caller
 * gallery/ui/list/BaseGalleryListAdapter: a RecyclerView adapter over the PagedList of the differ its
 * factory makes.
 */
package androidx.paging;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PatchedPagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final PatchedAsyncPagedListDiffer<T> differ;

    protected PatchedPagedListAdapter(PatchedAsyncPagedListDiffer.Factory<T> differFactory) {
        differ = differFactory.create(this);
        differ.addPagedListListener((previousList, currentList) -> onCurrentListChanged(currentList));
    }

    public void submitList(PagedList<T> pagedList) {
        differ.submitList(pagedList);
    }

    protected T getItem(int position) {
        return differ.getItem(position);
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public PagedList<T> getCurrentList() {
        return differ.getCurrentList();
    }

    public void onCurrentListChanged(PagedList<T> currentList) {
    }
}
