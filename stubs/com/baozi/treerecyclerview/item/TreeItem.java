// Stand-in (stubs/) for the tree RecyclerView library: one row of the tree, holding its data and parent.
package com.baozi.treerecyclerview.item;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

public abstract class TreeItem<D> {
    private D data;
    private TreeItemGroup parent;
    private ItemManager itemManager;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParent() {
        return parent;
    }

    public void setParent(TreeItemGroup parent) {
        this.parent = parent;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    public int getSpanSize(int maxSpan) {
        return maxSpan;
    }

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int itemCount) {
    }

    public void onClick(ViewHolder holder) {
    }
}
