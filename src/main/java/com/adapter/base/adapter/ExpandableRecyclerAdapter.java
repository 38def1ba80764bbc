package com.adapter.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.adapter.base.holder.ChildViewHolder;
import com.adapter.base.holder.ParentViewHolder;
import com.adapter.base.model.ParentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a list of parent rows, each of which can be expanded to show its child
 * items below it. All parents start collapsed. Subclasses create and bind the two kinds of rows;
 * the positions passed to the bind methods are adapter positions.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ParentViewHolder.OnParentClickListener {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final long DEFAULT_ROTATE_DURATION_MS = 200;

    /**
     * The rows on screen: every parent, each followed by its children while it is expanded.
     */
    private final List<Row> rows = new ArrayList<>();
    private long animationDuration;
    private boolean parentAndIconExpandOnClick;

    public ExpandableRecyclerAdapter(Context context, List<? extends ParentObject> parentItemList) {
        for (ParentObject parent : parentItemList) {
            rows.add(new Row(parent, true));
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /**
     * Turns the parents' clickable views with a short default animation on expand and collapse.
     */
    public void setParentClickableViewAnimationDefaultDuration() {
        animationDuration = DEFAULT_ROTATE_DURATION_MS;
    }

    /**
     * @param parentAndIconExpandOnClick true: a tap anywhere on a parent row expands or collapses
     *                                   it; false: only a tap on its clickable view does.
     */
    public void setParentAndIconExpandOnClick(boolean parentAndIconExpandOnClick) {
        this.parentAndIconExpandOnClick = parentAndIconExpandOnClick;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).parent ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            return onCreateParentViewHolder(viewGroup);
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.parent) {
            PVH parentViewHolder = (PVH) holder;
            parentViewHolder.bind(this, row.expanded, parentAndIconExpandOnClick, animationDuration);
            onBindParentViewHolder(parentViewHolder, position, row.item);
        } else {
            onBindChildViewHolder((CVH) holder, position, row.item);
        }
    }

    /**
     * Expands the tapped parent by inserting its children after it, or collapses it by removing
     * them.
     */
    @Override
    public void onParentClick(int position) {
        Row row = rows.get(position);
        row.expanded = !row.expanded;
        if (row.expanded) {
            List<Object> children = ((ParentObject) row.item).getChildObjectList();
            row.childCount = children == null ? 0 : children.size();
            for (int i = 0; i < row.childCount; i++) {
                rows.add(position + 1 + i, new Row(children.get(i), false));
            }
            notifyItemRangeInserted(position + 1, row.childCount);
        } else {
            for (int i = 0; i < row.childCount; i++) {
                rows.remove(position + 1);
            }
            notifyItemRangeRemoved(position + 1, row.childCount);
        }
    }

    private static class Row {
        final Object item;
        final boolean parent;
        boolean expanded;
        /** How many child rows follow this parent while it is expanded. */
        int childCount;

        Row(Object item, boolean parent) {
            this.item = item;
            this.parent = parent;
        }
    }
}
