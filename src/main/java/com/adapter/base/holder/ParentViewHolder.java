package com.adapter.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for a parent row of an expandable list. A tap on the clickable view (the expand icon),
 * and also on the whole row when the adapter allows it, expands or collapses the row's children.
 * The clickable view shows the rotation given to setRotation while collapsed and is turned a
 * further 180 degrees while expanded.
 */
public class ParentViewHolder extends ItemViewHolder implements View.OnClickListener {

    /**
     * Told of each expand or collapse tap, with the row's adapter position.
     */
    public interface OnParentClickListener {
        void onParentClick(int adapterPosition);
    }

    private static final float EXPANDED_TURN = 180f;

    private OnParentClickListener listener;
    private View clickableView;
    private float rotation;
    private boolean expanded;
    private boolean rowClickable;
    private long animationDuration;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Sets the rotation, in degrees, of the clickable view while the row is collapsed.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        showRotation();
    }

    /**
     * Makes the view with this id, inside the row, expand or collapse the row when tapped.
     */
    public void setClickableView(int viewId) {
        clickableView = itemView.findViewById(viewId);
        if (clickableView != null) {
            clickableView.setOnClickListener(this);
        }
        showRotation();
    }

    /**
     * Called by the adapter on each bind, before the subclass binds its views.
     */
    public void bind(OnParentClickListener listener, boolean expanded, boolean rowClickable, long animationDuration) {
        this.listener = listener;
        this.expanded = expanded;
        this.rowClickable = rowClickable;
        this.animationDuration = animationDuration;
        itemView.setOnClickListener(rowClickable ? this : null);
        itemView.setClickable(rowClickable);
        showRotation();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (listener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (v == itemView && !rowClickable) {
            return;
        }
        expanded = !expanded;
        if (clickableView != null) {
            float target = targetRotation();
            if (animationDuration > 0) {
                clickableView.animate().rotation(target).setDuration(animationDuration).start();
            } else {
                clickableView.setRotation(target);
            }
        }
        listener.onParentClick(position);
    }

    private float targetRotation() {
        return expanded ? rotation + EXPANDED_TURN : rotation;
    }

    private void showRotation() {
        if (clickableView != null) {
            clickableView.animate().cancel();
            clickableView.setRotation(targetRotation());
        }
    }

}
