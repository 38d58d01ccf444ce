// Stand-in (stubs/) for the tree RecyclerView library: the adapter's list of shown items and its changes.
package com.baozi.treerecyclerview.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemManager {
    private final RecyclerView.Adapter<?> adapter;
    private final List<TreeItem> items = new ArrayList<>();
    private boolean openAnim;

    public ItemManager(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setOpenAnim(boolean openAnim) {
        this.openAnim = openAnim;
    }

    public boolean isOpenAnim() {
        return openAnim;
    }

    public List<TreeItem> getItems() {
        return items;
    }

    public TreeItem getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemPosition(TreeItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public void replaceAllItem(List<TreeItem> newItems) {
        for (TreeItem item : items) {
            item.setItemManager(null);
        }
        items.clear();
        if (newItems != null) {
            for (TreeItem item : newItems) {
                if (item == null) {
                    continue;
                }
                items.add(item);
                if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand()) {
                    items.addAll(shownDescendants((TreeItemGroup) item));
                }
            }
        }
        for (TreeItem item : items) {
            item.setItemManager(this);
        }
        adapter.notifyDataSetChanged();
    }

    public void showChildren(TreeItemGroup group) {
        int position = getItemPosition(group);
        if (position < 0) {
            return;
        }
        List<TreeItem> children = shownDescendants(group);
        items.addAll(position + 1, children);
        for (TreeItem child : children) {
            child.setItemManager(this);
        }
        if (openAnim) {
            adapter.notifyItemChanged(position);
            adapter.notifyItemRangeInserted(position + 1, children.size());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void hideChildren(TreeItemGroup group) {
        int position = getItemPosition(group);
        if (position < 0) {
            return;
        }
        int count = 0;
        while (position + 1 < items.size() && isDescendant(items.get(position + 1), group)) {
            items.remove(position + 1).setItemManager(null);
            count++;
        }
        if (openAnim) {
            adapter.notifyItemChanged(position);
            adapter.notifyItemRangeRemoved(position + 1, count);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private static List<TreeItem> shownDescendants(TreeItemGroup group) {
        List<TreeItem> shown = new ArrayList<>();
        for (Object o : group.getChild()) {
            TreeItem child = (TreeItem) o;
            shown.add(child);
            if (child instanceof TreeItemGroup && ((TreeItemGroup) child).isExpand()) {
                shown.addAll(shownDescendants((TreeItemGroup) child));
            }
        }
        return shown;
    }

    private static boolean isDescendant(TreeItem item, TreeItemGroup group) {
        for (TreeItemGroup p = item.getParent(); p != null; p = p.getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }
}
