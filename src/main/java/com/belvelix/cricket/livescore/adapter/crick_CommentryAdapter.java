/*
 * Feeds a RecyclerView with live cricket commentary in three row kinds: a batsmen-and-bowler
 * summary built from the shared mini scorecard, ball-by-ball lines, and over summaries.
 * getItemViewType picks the kind from whether a list entry carries commentary text,
 * onCreateViewHolder inflates the matching layout, and ContactViewHolder looks up only that
 * layout's views. onBindViewHolder fills ball rows itself and hands the summary row to setBatsmen
 * and over rows to setover. Row data comes from the list given to the constructor, while the
 * summary row and team names are read from SharedData at bind time.
 */
package com.belvelix.cricket.livescore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.data.CommLines;

import java.util.List;

/**
 * Shows the summary row at position 0, followed by rows built from the list. Adapter position p
 * reads list entry p - 1, so the count is one more than the list's size.
 */
public class crick_CommentryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up here; the
     * RecyclerView only rebinds after one of the adapter's notify methods is called.
     */
    List<CommLines> list;
    public Activity mactivity;
    ImageLoader mImageLoader;

    public crick_CommentryAdapter(Activity activity, RecyclerView recyclerView, List<com.belvelix.data.CommLines> list) {
        this.mactivity = activity;
        this.list = list;
        mImageLoader = VolleySingleton.getInstance(activity).getImageLoader();

    }

    // 0: batsmen/bowler summary, 1: ball commentary, 2: over summary
    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the summary, whatever the list holds, so even an empty list yields
        // one row.
        if (position == 0) return 0;
        // An entry whose commentary text is null or empty counts as an over summary. Example: with
        // entries [ball, over-end, ball], position 2 reads entry 1, which has no text, so it gets
        // type 2.
        return (list.get(position - 1).getCommtxt() != null && !list.get(position - 1).getCommtxt().equals("")) ? 1 : 2;

    }

    @Override
    public int getItemCount() {
        // The extra one is the summary row at position 0; an empty list still returns 1.
        return list.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Keeps the holder out of the recycled pool so it is not handed to another position; a
        // reused ball row would otherwise keep the icon of an earlier ball, since the switch below
        // sets no image for other events, and a reused summary row would keep its hidden run-rate
        // block.
        holder.setIsRecyclable(false);
        // Both typefaces are loaded from the app's assets on each bind; only ball rows apply them,
        // with the bold one on the ball number.
        Typeface typeFace = Typeface.createFromAsset(mactivity.getAssets(), "RobotoCondensed-Regular.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(mactivity.getAssets(), "RobotoCondensed-Bold.ttf");
        // Each row type reads different holder fields, since ContactViewHolder looks up only the
        // views of the layout its type inflated; sending a holder to the wrong setter would meet
        // null fields.
        if (holder.getItemViewType() == 0) setBatsmen((ContactViewHolder) holder);
        else if (holder.getItemViewType() == 2) setover((ContactViewHolder) holder, position);
        else {
            ((ContactViewHolder) holder).overs.setTypeface(typeFaceBold);
            ((ContactViewHolder) holder).comments.setTypeface(typeFace);
            ((ContactViewHolder) holder).overs.setText(list.get(position - 1).getBallno());
            // The event string selects the ball's icon; switching on a null event throws
            // NullPointerException, and any other value, such as a dot ball, leaves the icon as
            // the layout set it.
            switch (list.get(position - 1).getEvent()) {
                case "wicket":
                    ((ContactViewHolder) holder).state.setImageResource(R.drawable.crick_wicket);
                    break;
                case "six":
                    ((ContactViewHolder) holder).state.setImageResource(R.drawable.crick_chago);
                    break;
                case "four":
                    ((ContactViewHolder) holder).state.setImageResource(R.drawable.crick_choko);
                    break;
                case "noball":
                    ((ContactViewHolder) holder).state.setImageResource(R.drawable.crick_nb);
                    break;
            }
            ((ContactViewHolder) holder).comments.setText(list.get(position - 1).getCommtxt());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType passed to the holder decides which fields it fills, so it must match the
        // layout inflated in the same case.
        ContactViewHolder recyclerViewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params without adding it; the RecyclerView attaches the view itself.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crick_striker_commentry_card, viewGroup, false);
                recyclerViewHolder = new ContactViewHolder(view, 0);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crick_commentry_card, viewGroup, false);
                recyclerViewHolder = new ContactViewHolder(view, 1);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crick_card_commentry_card, viewGroup, false);
                recyclerViewHolder = new ContactViewHolder(view, 2);
                break;
            default:
                recyclerViewHolder=new ContactViewHolder(null,1);
                break;

        }
        return recyclerViewHolder;
    }

    /**
     * One holder class serves all three layouts; fields belonging to the other two row types stay
     * null.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        // batsmen/bowler summary row
        protected TextView bats1, bats2;
        protected TextView bats1R, bats2R;
        protected TextView bats1B, bats2B;
        protected TextView bats14s, bats24s;
        protected TextView bats16s, bats26s;
        protected TextView bats1SR, bats2SR;
        protected TextView bowl;
        protected TextView bowlO;
        protected TextView bowlR;
        protected TextView bowlM;
        protected TextView bowlW;
        protected TextView bowlER;
        protected TextView pship;
        protected TextView rrr;
        protected TextView crr;
        protected LinearLayout rrrlay;

        // over summary row
        protected TextView over_team;
        protected TextView overscore;
        protected TextView over_no;
        protected TextView over_ball;
        protected TextView over_run;
        protected TextView over_batSName;
        protected TextView over_batNSName;
        protected TextView over_bowlName;
        protected TextView over_runSbat;
        protected TextView over_runNSbat;
        protected TextView over_ball_wk;

        // ball commentary row
        protected TextView comments;
        protected TextView overs;
        protected ImageView state;
        protected TextView score;
        protected LinearLayout cardview;

        /**
         * Types 0 and 2 look up the summary and over views; every other value, including 1, looks
         * up the ball-row views.
         */
        public ContactViewHolder(View v, int viewType) {
            super(v);

            if (viewType == 0) {
                bats1 = (TextView) v.findViewById(R.id.batsman1);
                bats2 = (TextView) v.findViewById(R.id.batsman2);
                bats1R = (TextView) v.findViewById(R.id.batsman1R);
                bats2R = (TextView) v.findViewById(R.id.batsman2R);
                bats1B = (TextView) v.findViewById(R.id.batsman1B);
                bats2B = (TextView) v.findViewById(R.id.batsman2B);
                bats14s = (TextView) v.findViewById(R.id.batsman14s);
                bats24s = (TextView) v.findViewById(R.id.batsman24s);
                bats16s = (TextView) v.findViewById(R.id.batsman16s);
                bats26s = (TextView) v.findViewById(R.id.batsman26s);
                bats1SR = (TextView) v.findViewById(R.id.batsman1SR);
                bats2SR = (TextView) v.findViewById(R.id.batsman2SR);
                bowl = (TextView) v.findViewById(R.id.bower);
                bowlO = (TextView) v.findViewById(R.id.bowero);
                bowlR = (TextView) v.findViewById(R.id.bowerR);
                bowlM = (TextView) v.findViewById(R.id.bowerM);
                bowlW = (TextView) v.findViewById(R.id.bowerW);
                bowlER = (TextView) v.findViewById(R.id.bowerER);
                pship = (TextView) v.findViewById(R.id.pship);
                rrr = (TextView) v.findViewById(R.id.rrr);
                crr = (TextView) v.findViewById(R.id.crr);
                rrrlay = (LinearLayout) v.findViewById(R.id.rrrlay);

            }else if (viewType == 2) {
                over_team = (TextView) v.findViewById(R.id.over_teamname);
                overscore = (TextView) v.findViewById(R.id.over_score);
                over_no = (TextView) v.findViewById(R.id.tv_over_no);
                over_ball = (TextView) v.findViewById(R.id.over_ball);
                over_run = (TextView) v.findViewById(R.id.over_run);
                over_batSName = (TextView) v.findViewById(R.id.over_bat1_name);
                over_batNSName = (TextView) v.findViewById(R.id.over_bat2_name);
                over_bowlName = (TextView) v.findViewById(R.id.over_bowl_name);
                over_runSbat = (TextView) v.findViewById(R.id.over_bat1);
                over_runNSbat = (TextView) v.findViewById(R.id.over_bat2);
                over_ball_wk = (TextView) v.findViewById(R.id.over_bowl);

            }
            else {
                comments = (TextView) v.findViewById(R.id.crick_tv_comments);
                overs = (TextView) v.findViewById(R.id.crick_tv_over);
                state = (ImageView) v.findViewById(R.id.crick_img_state);
                score = (TextView) v.findViewById(R.id.crick_tv_score);
                cardview = (LinearLayout) v.findViewById(R.id.cardviwe);
            }
        }
    }

    /**
     * Fills the summary row from the shared mini scorecard. With two or more batsmen listed, the
     * striker (marked with a trailing asterisk) fills the first column and the non-striker the
     * second, while fours and sixes come from batsman entries 0 and 1 by index; with fewer, only
     * the striker column is set and batsman entry 0 must still exist. The required rate is judged
     * by its integer part: "6.25" gives 6 and is shown, while "0.00" gives 0 and hides the whole
     * rrr layout; text without digits before the dot throws NumberFormatException.
     */
    public void setBatsmen(ContactViewHolder viewHolder) {
        if (SharedData.getMiniScoreCard().getBatsman().size() > 1) {
            viewHolder.bats2.setText(SharedData.getMiniScoreCard().getMiniscore().getNonStriker().getFullName());
            viewHolder.bats2R.setText(SharedData.getMiniScoreCard().getMiniscore().getNonStriker().getRuns());
            viewHolder.bats2B.setText(SharedData.getMiniScoreCard().getMiniscore().getNonStriker().getBalls());
            viewHolder.bats24s.setText(SharedData.getMiniScoreCard().getBatsman().get(1).getFours());
            viewHolder.bats26s.setText(SharedData.getMiniScoreCard().getBatsman().get(1).getSixes());
            viewHolder.bats14s.setText(SharedData.getMiniScoreCard().getBatsman().get(0).getFours());
            viewHolder.bats16s.setText(SharedData.getMiniScoreCard().getBatsman().get(0).getSixes());
            viewHolder.bats2SR.setText("" + SharedData.getMiniScoreCard().getMiniscore().getNonStriker().getStrikeRate());
            viewHolder.bats1.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getFullName() + "*");
            viewHolder.bats1R.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getRuns());
            viewHolder.bats1B.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getBalls());
            viewHolder.bats1SR.setText("" + SharedData.getMiniScoreCard().getMiniscore().getStriker().getStrikeRate());

        } else {
            viewHolder.bats1.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getFullName() + "*");
            viewHolder.bats1R.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getRuns());
            viewHolder.bats1B.setText(SharedData.getMiniScoreCard().getMiniscore().getStriker().getBalls());
            viewHolder.bats1SR.setText("" + SharedData.getMiniScoreCard().getMiniscore().getStriker().getStrikeRate());
            viewHolder.bats14s.setText(SharedData.getMiniScoreCard().getBatsman().get(0).getFours());
            viewHolder.bats16s.setText(SharedData.getMiniScoreCard().getBatsman().get(0).getSixes());
        }
        // The bowler, partnership and current run rate are set for every summary row, whatever the
        // batsman count.
        viewHolder.bowl.setText(SharedData.getMiniScoreCard().getMiniscore().getBowler().getFullName());
        viewHolder.bowlO.setText(SharedData.getMiniScoreCard().getMiniscore().getBowler().getOvers());
        viewHolder.bowlM.setText(SharedData.getMiniScoreCard().getMiniscore().getBowler().getMaidens());
        viewHolder.bowlR.setText(SharedData.getMiniScoreCard().getMiniscore().getBowler().getRuns());
        viewHolder.bowlW.setText(SharedData.getMiniScoreCard().getMiniscore().getBowler().getWicket());
        viewHolder.bowlER.setText("" + SharedData.getMiniScoreCard().getMiniscore().getBowler().getEconomiRates());
        viewHolder.pship.setText("" + SharedData.getMiniScoreCard().getMiniscore().getCprtshp());
        viewHolder.crr.setText("" + SharedData.getMiniScoreCard().getMiniscore().getCrr());
        // required run rate is only shown while it is above zero
        if (Integer.parseInt("" + SharedData.getMiniScoreCard().getMiniscore().getRrr().split("\\.")[0]) > 0)
            viewHolder.rrr.setText("" + SharedData.getMiniScoreCard().getMiniscore().getRrr());
        else viewHolder.rrrlay.setVisibility(View.GONE);
    }

    /**
     * Fills an over-summary row from list entry position - 1. The team label is the batting team's
     * short name: team1's when its id matches the batting team id ignoring case, otherwise
     * team2's.
     */
    public void setover(ContactViewHolder viewHolder, int position) {
        // Score and wickets join as, for example, "145/3".
        viewHolder.overscore.setText("" + list.get(position - 1).getScore() + "/" + list.get(position - 1).getWkts());

        if(SharedData.getMiniScoreCard().getMiniscore().getBatteamid().equalsIgnoreCase(SharedData.getMiniScoreCard().getTeam1().getId())){
            viewHolder.over_team.setText(SharedData.getMiniScoreCard().getTeam1().getsName());
        }
        else{
            viewHolder.over_team.setText(SharedData.getMiniScoreCard().getTeam2().getsName());
        }
        viewHolder.over_no.setText(list.get(position - 1).getO_no());
        viewHolder.over_ball.setText(list.get(position - 1).getO_summary());
        // A runs value of 7 shows as "(7 RUNS)".
        viewHolder.over_run.setText("("+list.get(position - 1).getRuns()+" RUNS)");
        viewHolder.over_batSName.setText(list.get(position - 1).getBat_s_name());
        viewHolder.over_batNSName.setText(list.get(position - 1).getBat_ns_name());
        viewHolder.over_bowlName.setText(list.get(position - 1).getBowl_name());
        // Each batsman shows runs with balls in brackets, so 34 off 28 reads "34(28)".
        viewHolder.over_runSbat.setText("" + list.get(position - 1).getBat_s_runs() + "(" + list.get(position - 1).getBat_s_balls() + ")");
        viewHolder.over_runNSbat.setText("" + list.get(position - 1).getBat_ns_runs() + "(" + list.get(position - 1).getBat_ns_balls() + ")");
        // Bowler figures read overs-maidens-runs-wickets, for example "4-0-28-1".
        viewHolder.over_ball_wk.setText("" + list.get(position - 1).getBowl_overs() + "-" + list.get(position - 1).getBowl_maidens() + "-" + list.get(position - 1).getBowl_runs() + "-" + list.get(position - 1).getBowl_wickets());

    }


}
