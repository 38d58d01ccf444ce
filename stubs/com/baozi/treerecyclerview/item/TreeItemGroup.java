// Stand-in (stubs/) for the tree RecyclerView library: a row with children that a tap expands or collapses.
package com.baozi.treerecyclerview.item;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> child = new ArrayList<>();
    private boolean expand;

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> items = initChild(data);
        child = items == null ? new ArrayList<TreeItem>() : new ArrayList<TreeItem>(items);
    }

    public abstract List<TreeItem> initChild(D data);

    public List<TreeItem> getChild() {
        return child;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isCanExpand() {
        return true;
    }

    @Override
    public void onClick(ViewHolder holder) {
        if (!isCanExpand()) {
            return;
        }
        expand = !expand;
        ItemManager manager = getItemManager();
        if (manager != null) {
            if (expand) {
                manager.showChildren(this);
            } else {
                manager.hideChildren(this);
            }
        }
    }
}
