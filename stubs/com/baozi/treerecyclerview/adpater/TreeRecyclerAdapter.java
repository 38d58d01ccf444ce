// Stand-in (stubs/) for the tree RecyclerView library: the adapter that inflates, binds and clicks tree items.
package com.baozi.treerecyclerview.adpater;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.manager.ItemManager;

public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Stored but never read: a group's children appear only while it is expanded, as with
     * SHOW_EXPAND, whereas the library picks its display by this type.
     */
    private final TreeRecyclerType type;
    private final ItemManager itemManager = new ItemManager(this);

    private final RecyclerView.ItemDecoration offsets = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < getItemCount()
                    && view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                itemManager.getItem(position).getItemOffsets(outRect,
                        (RecyclerView.LayoutParams) view.getLayoutParams(), getItemCount());
            }
        }
    };

    public TreeRecyclerAdapter(TreeRecyclerType type) {
        this.type = type;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    @Override
    public int getItemCount() {
        return itemManager.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return itemManager.getItem(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                itemManager.getItem(position).onClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        itemManager.getItem(position).onBindViewHolder(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(offsets);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = itemManager.getItem(position).getSpanSize(grid.getSpanCount());
                    return Math.max(1, Math.min(span, grid.getSpanCount()));
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(offsets);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
