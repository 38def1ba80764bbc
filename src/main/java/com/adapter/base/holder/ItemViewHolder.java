package com.adapter.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for viewing items.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor.
     *
     * @param itemView The viewing item.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

}
