// Stand-in for Realm's RecyclerView adapter base: serves rows from a Realm collection and, with
// autoUpdate, redraws the list after each commit.
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final OrderedRealmCollection<T> data;

    @SuppressWarnings("unchecked")
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        // The listener is added here and never removed, whereas the library adds it on attach to a
        // RecyclerView and removes it on detach.
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(new RealmChangeListener<RealmResults<T>>() {
                @Override
                public void onChange(RealmResults<T> results) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** The item at index, or null when there is no data or index is out of range. */
    public T getItem(int index) {
        return data == null || index < 0 || index >= data.size() ? null : data.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }
}
