// Stand-in (stubs/) for the tree RecyclerView library: how the adapter shows a tree (expanded groups only).
package com.baozi.treerecyclerview.adpater;

public enum TreeRecyclerType {
    SHOW_EXPAND
}
