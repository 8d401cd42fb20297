// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this app's calls; not the library's code.
package com.chad.library.adapter.base.entity;

/** A row that tells the multi-type adapter which layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
