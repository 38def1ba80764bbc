/*
 * Holds the title text and the R.id.rero image of an expandable parent row, both looked up once
 * when the holder is built. The adapters set the title and make rero the clickable view.
 */
package com.belvelix.cricket.livescore.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.base.holder.ParentViewHolder;
import com.belvelix.cricket.livescore.R;

public class ExpandableRowHolder extends ParentViewHolder {

	
	public TextView matchText;
	public ImageView icon;
	
	public ExpandableRowHolder(View containerView) {
		super(containerView);
		
		matchText = (TextView) containerView.findViewById(R.id.matchtext);
		icon = (ImageView) containerView.findViewById(R.id.rero);
	}
}
