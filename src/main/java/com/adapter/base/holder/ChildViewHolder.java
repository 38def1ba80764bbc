package com.adapter.base.holder;

import android.view.View;

/**
 * Holder for a child row of an expandable list.
 */
public class ChildViewHolder extends ItemViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

}
