/*
 * Pairs a RecyclerView view type with an optional payload; the constructor is private, so
 * instances come only from the two factories, and the one-argument form leaves the item null for
 * rows that carry no data.
 */
package net.sytador.common.qstyle.search;

public class RecyclerItems<ITEM> {
    private int itemViewType;
    private ITEM item;

    private RecyclerItems(int itemViewType, ITEM item) {
        this.itemViewType = itemViewType;
        this.item = item;
    }

    public static <T> RecyclerItems<T> create(int itemViewType, T item) {
        return new RecyclerItems<>(itemViewType, item);
    }

    public static RecyclerItems<?> create(int itemViewType) {
        return new RecyclerItems<>(itemViewType, null);
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ITEM getItem() {
        return item;
    }
}
