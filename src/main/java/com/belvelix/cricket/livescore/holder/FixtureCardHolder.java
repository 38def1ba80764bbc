/*
 * Keeps the views of one crick_fixture_card so that binding does no view lookups. Both fixture
 * adapters create it: one hides the score views and the other fills them.
 */
package com.belvelix.cricket.livescore.holder;

import android.view.View;
import android.widget.TextView;

import com.adapter.base.holder.ChildViewHolder;
import com.android.volley.toolbox.NetworkImageView;
import com.belvelix.cricket.livescore.R;

public class FixtureCardHolder extends ChildViewHolder {

	public TextView date;
	public TextView header;
	public TextView team1Name;
	public TextView team2Name;
	public TextView status;
	public TextView team1Score;
	public TextView team2Score;
	/**
	 * The flag views load their images from a URL through the adapter's Volley ImageLoader.
	 */
	public NetworkImageView team1Flag;
	public NetworkImageView team2Flag;

	public FixtureCardHolder(View containerView) {
		super(containerView);

		date = (TextView) containerView.findViewById(R.id.crick_tv_date);
		header = (TextView) containerView.findViewById(R.id.crick_tv_header);
		team1Name = (TextView) containerView.findViewById(R.id.crick_tv_team1);
		team2Name = (TextView) containerView.findViewById(R.id.crick_tv_team2);
		status = (TextView) containerView.findViewById(R.id.crick_tv_status);
		team1Score = (TextView) containerView.findViewById(R.id.crick_tv_team1_score);
		team2Score = (TextView) containerView.findViewById(R.id.crick_tv_team2_score);
		team1Flag = (NetworkImageView) containerView.findViewById(R.id.crick_img_team1_flag);
		team2Flag = (NetworkImageView) containerView.findViewById(R.id.crick_img_team2_flag);

	}
}
