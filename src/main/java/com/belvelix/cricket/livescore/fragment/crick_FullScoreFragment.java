/*
 * Shows one innings of a full cricket scorecard as a page. create stores the innings number in the
 * fragment arguments, onCreate reads it back and sends a screen-view hit, and onCreateView
 * inflates the layout, sets a bold condensed typeface on the headers and fills extras, totals, run
 * rate, batsmen, bowlers, fall of wickets and power plays from the matching innings of the score
 * card held in SharedData. Each list gets an adapter and is then stretched by getListViewSize to
 * the summed height of its rows, so every row shows at once instead of scrolling inside the list.
 * The score card and the chosen innings are read without null checks, so they must be loaded
 * before the view is created.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.adapter.crick_Batsman_Adapter;
import com.belvelix.cricket.livescore.adapter.crick_Bowling_Adapter;
import com.belvelix.cricket.livescore.adapter.crick_Fow_Adapter;
import com.belvelix.cricket.livescore.adapter.crick_Power_Adapter;
import com.belvelix.data.First;
import com.belvelix.data.Fourth;
import com.belvelix.data.Fow;
import com.belvelix.data.PowerPlays;
import com.belvelix.data.Second;
import com.belvelix.data.Third;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * One instance per innings page, numbered 1 to 4; any other page number leaves the inflated layout
 * with only its header typefaces set.
 */
public class crick_FullScoreFragment extends BaseFragment {
    /**
     * Bundle key that create writes and onCreate reads, so both must use this same constant.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * The four adapter fields are only assigned inside the page branch of onCreateView, and they
     * are replaced each time the view is recreated.
     */
    private crick_Batsman_Adapter batsman_adapter;
    private crick_Bowling_Adapter bowling_adapter;
    private crick_Fow_Adapter fow_adapter;
    private crick_Power_Adapter power_adapter;
    /**
     * Innings number taken from the arguments in onCreate; onCreateView uses it to pick which
     * innings to show.
     */
    private int mPage;
    /**
     * Application context captured in onCreateView and used both for the font asset and for every
     * adapter, so it outlives the activity.
     */
    private Context mContext;
    /**
     * Puts the page number in the argument bundle rather than a constructor, since the system
     * keeps fragment arguments when it recreates the fragment.
     */
    public static crick_FullScoreFragment create(int pageNumber) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        crick_FullScoreFragment fragment = new crick_FullScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was built through create; a fragment
        // made with the bare constructor throws here.
        mPage = getArguments().getInt(ARG_PAGE);

        // The application object must be a MyApplication for this cast to succeed; mTracker is an
        // inherited field that is set here before the hit is sent.
        mTracker = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_Fullscorecard");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.crick_fragment_scores, container, false);
        mContext = getActivity().getApplicationContext();

        TextView ofc = (TextView) rootView.findViewById(R.id.crick_tv_o);
        TextView mfc = (TextView) rootView.findViewById(R.id.crick_tv_m);
        TextView rfc = (TextView) rootView.findViewById(R.id.crick_tv_r);
        TextView wfc = (TextView) rootView.findViewById(R.id.crick_tv_w);
        TextView wdfc = (TextView) rootView.findViewById(R.id.crick_tv_wd);
        TextView nbfc = (TextView) rootView.findViewById(R.id.crick_tv_nb);
        TextView brfc = (TextView) rootView.findViewById(R.id.crick_tv_bo_r);
        TextView bfc = (TextView) rootView.findViewById(R.id.crick_tv_b);
        TextView efc = (TextView) rootView.findViewById(R.id.crick_tv_4s);
        TextView sfc = (TextView) rootView.findViewById(R.id.crick_tv_6s);
        TextView fow_fc = (TextView) rootView.findViewById(R.id.crick_tv_fow);
        TextView power_fc = (TextView) rootView.findViewById(R.id.crick_tv_powerplay);
        TextView bowl_fc = (TextView) rootView.findViewById(R.id.crick_tv_bowl);

        // The font file must exist in the app assets, or createFromAsset throws; one Typeface is
        // shared by every header set below.
        Typeface black_tf = Typeface.createFromAsset(mContext.getAssets(), "RobotoCondensed-Bold.ttf");
        ofc.setTypeface(black_tf);
        mfc.setTypeface(black_tf);
        rfc.setTypeface(black_tf);
        wfc.setTypeface(black_tf);
        wdfc.setTypeface(black_tf);
        nbfc.setTypeface(black_tf);
        brfc.setTypeface(black_tf);
        bfc.setTypeface(black_tf);
        efc.setTypeface(black_tf);
        sfc.setTypeface(black_tf);
        fow_fc.setTypeface(black_tf);
        power_fc.setTypeface(black_tf);
        bowl_fc.setTypeface(black_tf);

        // The four branches do the same work on different innings types and differ only in how a
        // missing or empty fall-of-wickets list is handled.
        if (mPage == 1) {

            // first is used outside the try blocks below, so a missing first innings ends this
            // method with an exception.
            First first = SharedData.getScoreCard().getInnings().getFirst();
            // Every extras value is parsed as an integer; a null or non-numeric value throws, the
            // catch swallows it, and the extras line keeps its layout text.
            try {
                String byes = first.getExtras().getByes();
                String lbyes = first.getExtras().getLegByes();
                String wb = first.getExtras().getWideBalls();
                String nb = first.getExtras().getNoBalls();
                String pnty = first.getExtras().getPenalty();

                // Example: byes "1", leg byes "2", wides "3", no-balls "0", penalty "5" give 6 and
                // then 11, shown as "Extras(11):b-1,w-3,nb-0,lb-2,penalty-5".
                int extrasWithoutPenalty = Integer.parseInt(byes) + Integer.parseInt(lbyes) + Integer.parseInt(wb) + Integer.parseInt(nb);
                int extrasWithPenalty = extrasWithoutPenalty + Integer.parseInt(pnty);

                TextView tv13 = (TextView) rootView.findViewById(R.id.crick_tv_extras);
                tv13.setTypeface(black_tf);
                tv13.setText("Extras(" + extrasWithPenalty + "):b-" + byes + ",w-" + wb + ",nb-" + nb + ",lb-" + lbyes + ",penalty-" + pnty);
            } catch (Exception ignored) {

            }


            TextView tv10 = (TextView) rootView.findViewById(R.id.crick_tv_teamscore);
            tv10.setTypeface(black_tf);
            // Example: batting team "TeamA", 250 runs, 6 wickets, 50 overs renders as "TeamA
            // 250/6(50overs)", with no space before "overs".
            tv10.setText(first.getBattingteam() + " " + first.getTotal().getRuns() + "/" + first.getTotal().getWickets() + "(" + first.getTotal().getOvers() + "overs)");

            TextView tv11 = (TextView) rootView.findViewById(R.id.crick_tv_total);
            tv11.setTypeface(black_tf);
            tv11.setText("Total:" + first.getTotal().getRuns() + "/" + first.getTotal().getWickets());

            TextView tv12 = (TextView) rootView.findViewById(R.id.crick_tv_rr);
            tv12.setTypeface(black_tf);
            tv12.setText("RR:" + first.getTotal().getRurrate());


            ListView lv1 = (ListView) rootView.findViewById(R.id.crick_lv_batsman);
            batsman_adapter = new crick_Batsman_Adapter(mContext, first.getBatsmen());
            lv1.setAdapter(batsman_adapter);
            // Must run after setAdapter, because the height is measured through the adapter and
            // nothing happens when no adapter is set.
            getListViewSize(lv1);

            ListView lv = (ListView) rootView.findViewById(R.id.crick_lv_bowling);
            bowling_adapter = new crick_Bowling_Adapter(mContext, first.getBowlers());
            lv.setAdapter(bowling_adapter);
            getListViewSize(lv);

            List<Fow> fow = first.getFow();
            try {
                // The size() result is discarded; the call only throws on a null list so that the
                // catch can hide the header. An empty list still gets an adapter, and its header
                // stays visible.
                fow.size();
                ListView lv2 = (ListView) rootView.findViewById(R.id.crick_lv_fow);
                fow_adapter = new crick_Fow_Adapter(mContext, fow);
                lv2.setAdapter(fow_adapter);
                getListViewSize(lv2);
            } catch (Exception e2) {

                // Only the header text is hidden; the fall-of-wickets list view itself keeps its
                // layout state.
                fow_fc.setVisibility(View.GONE);
            }




            // The whole power-play layout, header included, is hidden when the list is empty; the
            // list must not be null, since size() is called outside any try.
            LinearLayout powerPlayLayout = (LinearLayout) rootView.findViewById(R.id.crick_ll_powerplay);
            List<PowerPlays> pp = first.getPowerPlays();
            if (pp.size() > 0) {
                ListView lv3 = (ListView) rootView.findViewById(R.id.crick_lv_power);
                power_adapter = new crick_Power_Adapter(mContext, pp);
                lv3.setAdapter(power_adapter);
                getListViewSize(lv3);
            } else {
                powerPlayLayout.setVisibility(View.GONE);
            }

        } else if (mPage == 2) {
            // Same steps as the first innings; here the fall-of-wickets list is fetched inside the
            // try, so a null list also reaches the catch.
            Second second = SharedData.getScoreCard().getInnings().getSecond();
            try {
                String byes1 = second.getExtras().getByes();
                String lbyes1 = second.getExtras().getLegByes();
                String wb1 = second.getExtras().getWideBalls();
                String nb1 = second.getExtras().getNoBalls();
                String pnty1 = second.getExtras().getPenalty();

                int extrasWithoutPenalty = Integer.parseInt(byes1) + Integer.parseInt(lbyes1) + Integer.parseInt(wb1) + Integer.parseInt(nb1);
                int extrasWithPenalty = extrasWithoutPenalty + Integer.parseInt(pnty1);

                TextView tv13 = (TextView) rootView.findViewById(R.id.crick_tv_extras);
                tv13.setTypeface(black_tf);
                tv13.setText("Extras(" + extrasWithPenalty + "):b-" + byes1 + ",w-" + wb1 + ",nb-" + nb1 + ",lb-" + lbyes1 + ",penalty-" + pnty1);
            } catch (Exception ignored) {

            }

            TextView tv10 = (TextView) rootView.findViewById(R.id.crick_tv_teamscore);
            tv10.setTypeface(black_tf);
            tv10.setText(second.getBattingteam() + " " + second.getTotal().getRuns() + "/" + second.getTotal().getWickets() + "(" + second.getTotal().getOvers() + "overs)");

            TextView tv11 = (TextView) rootView.findViewById(R.id.crick_tv_total);
            tv11.setTypeface(black_tf);
            tv11.setText("Total:" + second.getTotal().getRuns() + "/" + second.getTotal().getWickets());

            TextView tv12 = (TextView) rootView.findViewById(R.id.crick_tv_rr);
            tv12.setTypeface(black_tf);
            tv12.setText("RR:" + second.getTotal().getRurrate());

            ListView lv1 = (ListView) rootView.findViewById(R.id.crick_lv_batsman);
            batsman_adapter = new crick_Batsman_Adapter(mContext, second.getBatsmen());
            lv1.setAdapter(batsman_adapter);
            getListViewSize(lv1);

            ListView lv = (ListView) rootView.findViewById(R.id.crick_lv_bowling);
            bowling_adapter = new crick_Bowling_Adapter(mContext, second.getBowlers());
            lv.setAdapter(bowling_adapter);
            getListViewSize(lv);

            try {
                List<Fow> fow = second.getFow();
                fow.size();

                ListView lv2 = (ListView) rootView.findViewById(R.id.crick_lv_fow);
                fow_adapter = new crick_Fow_Adapter(mContext, fow);
                lv2.setAdapter(fow_adapter);
                getListViewSize(lv2);
            } catch (Exception e2) {
                fow_fc.setVisibility(View.GONE);
            }


            LinearLayout powerPlayLayout = (LinearLayout) rootView.findViewById(R.id.crick_ll_powerplay);
            List<PowerPlays> pp = second.getPowerPlays();
            if (pp.size() > 0) {
                ListView lv3 = (ListView) rootView.findViewById(R.id.crick_lv_power);
                power_adapter = new crick_Power_Adapter(mContext, pp);
                lv3.setAdapter(power_adapter);
                getListViewSize(lv3);
            } else {
                powerPlayLayout.setVisibility(View.GONE);
            }
        } else if (mPage == 3) {
            // Same steps as the first innings, except that an empty fall-of-wickets list also
            // hides its header.
            Third third = SharedData.getScoreCard().getInnings().getThird();
            try {
                String byes1 = third.getExtras().getByes();
                String lbyes1 = third.getExtras().getLegByes();
                String wb1 = third.getExtras().getWideBalls();
                String nb1 = third.getExtras().getNoBalls();
                String pnty1 = third.getExtras().getPenalty();

                int extrasWithoutPenalty = Integer.parseInt(byes1) + Integer.parseInt(lbyes1) + Integer.parseInt(wb1) + Integer.parseInt(nb1);
                int extrasWithPenalty = extrasWithoutPenalty + Integer.parseInt(pnty1);

                TextView tv13 = (TextView) rootView.findViewById(R.id.crick_tv_extras);
                tv13.setTypeface(black_tf);
                tv13.setText("Extras(" + extrasWithPenalty + "):b-" + byes1 + ",w-" + wb1 + ",nb-" + nb1 + ",lb-" + lbyes1 + ",penalty-" + pnty1);
            } catch (Exception ignored) {

            }

            TextView tv10 = (TextView) rootView.findViewById(R.id.crick_tv_teamscore);
            tv10.setTypeface(black_tf);
            tv10.setText(third.getBattingteam() + " " + third.getTotal().getRuns() + "/" + third.getTotal().getWickets() + "(" + third.getTotal().getOvers() + "overs)");

            TextView tv11 = (TextView) rootView.findViewById(R.id.crick_tv_total);
            tv11.setTypeface(black_tf);
            tv11.setText("Total:" + third.getTotal().getRuns() + "/" + third.getTotal().getWickets());

            TextView tv12 = (TextView) rootView.findViewById(R.id.crick_tv_rr);
            tv12.setTypeface(black_tf);
            tv12.setText("RR:" + third.getTotal().getRurrate());

            ListView lv1 = (ListView) rootView.findViewById(R.id.crick_lv_batsman);
            batsman_adapter = new crick_Batsman_Adapter(mContext, third.getBatsmen());
            lv1.setAdapter(batsman_adapter);
            getListViewSize(lv1);

            ListView lv = (ListView) rootView.findViewById(R.id.crick_lv_bowling);
            bowling_adapter = new crick_Bowling_Adapter(mContext, third.getBowlers());
            lv.setAdapter(bowling_adapter);
            getListViewSize(lv);

            try {
                List<Fow> fow = third.getFow();
                // On this page an empty list hides the header, and the adapter is still set. A
                // null list throws at size(), and the catch hides the header as on the other pages.
                if (fow.size() == 0) {
                    fow_fc.setVisibility(View.GONE);
                }

                ListView lv2 = (ListView) rootView.findViewById(R.id.crick_lv_fow);
                fow_adapter = new crick_Fow_Adapter(mContext, fow);
                lv2.setAdapter(fow_adapter);
                getListViewSize(lv2);
            } catch (Exception ignored) {
                fow_fc.setVisibility(View.GONE);
            }

            LinearLayout powerPlayLayout = (LinearLayout) rootView.findViewById(R.id.crick_ll_powerplay);
            List<PowerPlays> pp = third.getPowerPlays();
            if (pp.size() > 0) {
                ListView lv3 = (ListView) rootView.findViewById(R.id.crick_lv_power);
                power_adapter = new crick_Power_Adapter(mContext, pp);
                lv3.setAdapter(power_adapter);
                getListViewSize(lv3);
            } else {
                powerPlayLayout.setVisibility(View.GONE);
            }
        } else if (mPage == 4) {
            // Same steps as the first innings, except that the fall-of-wickets list is checked for
            // null and for empty without a try, and no adapter is set in either case.
            Fourth fourth = SharedData.getScoreCard().getInnings().getFourth();
            try {
            // As on the other pages, any parse failure here leaves the extras line unchanged.
            String byes1 = fourth.getExtras().getByes();
            String lbyes1 = fourth.getExtras().getLegByes();
            String wb1 = fourth.getExtras().getWideBalls();
            String nb1 = fourth.getExtras().getNoBalls();
            String pnty1 = fourth.getExtras().getPenalty();

            int extrasWithoutPenalty = Integer.parseInt(byes1) + Integer.parseInt(lbyes1) + Integer.parseInt(wb1) + Integer.parseInt(nb1);
            int extrasWithPenalty = extrasWithoutPenalty + Integer.parseInt(pnty1);

                TextView tv13 = (TextView) rootView.findViewById(R.id.crick_tv_extras);
                tv13.setTypeface(black_tf);
                tv13.setText("Extras(" + extrasWithPenalty + "):b-" + byes1 + ",w-" + wb1 + ",nb-" + nb1 + ",lb-" + lbyes1 + ",penalty-" + pnty1);
            } catch (Exception ignored) {

            }

            TextView tv10 = (TextView) rootView.findViewById(R.id.crick_tv_teamscore);
            tv10.setTypeface(black_tf);
            tv10.setText(fourth.getBattingteam() + " " + fourth.getTotal().getRuns() + "/" + fourth.getTotal().getWickets() + "(" + fourth.getTotal().getOvers() + "overs)");

            TextView tv11 = (TextView) rootView.findViewById(R.id.crick_tv_total);
            tv11.setTypeface(black_tf);
            tv11.setText("Total:" + fourth.getTotal().getRuns() + "/" + fourth.getTotal().getWickets());

            TextView tv12 = (TextView) rootView.findViewById(R.id.crick_tv_rr);
            tv12.setTypeface(black_tf);
            tv12.setText("RR:" + fourth.getTotal().getRurrate());

            ListView lv1 = (ListView) rootView.findViewById(R.id.crick_lv_batsman);
            batsman_adapter = new crick_Batsman_Adapter(mContext, fourth.getBatsmen());
            lv1.setAdapter(batsman_adapter);
            getListViewSize(lv1);

            ListView lv = (ListView) rootView.findViewById(R.id.crick_lv_bowling);
            bowling_adapter = new crick_Bowling_Adapter(mContext, fourth.getBowlers());
            lv.setAdapter(bowling_adapter);
            getListViewSize(lv);

            List<Fow> fow = fourth.getFow();
            // Null is tested first, so size() is never called on a null list.
            if (fow == null || fow.size() == 0) {
                fow_fc.setVisibility(View.GONE);
            } else {
                ListView lv2 = (ListView) rootView.findViewById(R.id.crick_lv_fow);
                fow_adapter = new crick_Fow_Adapter(mContext, fow);
                lv2.setAdapter(fow_adapter);
                getListViewSize(lv2);
            }


            LinearLayout powerPlayLayout = (LinearLayout) rootView.findViewById(R.id.crick_ll_powerplay);
            List<PowerPlays> pp = fourth.getPowerPlays();
            if (pp.size() > 0) {
                ListView lv3 = (ListView) rootView.findViewById(R.id.crick_lv_power);
                power_adapter = new crick_Power_Adapter(mContext, pp);
                lv3.setAdapter(power_adapter);
                getListViewSize(lv3);
            } else {
                powerPlayLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Gives the list a fixed height equal to all of its rows plus the dividers between them, so a
     * list inside a scrolling parent shows every row. It builds and measures one fresh row view
     * per item, so its cost grows with the row count. List padding is not added.
     */
    public static void getListViewSize(ListView lv){
        if (lv.getAdapter() != null) {

            int totalHeight = 0;
            // The loop runs once per adapter item and is skipped for an empty adapter, which
            // leaves totalHeight at 0.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter inflate a new row each time, so measuring
                // never reuses a row that is on screen.
                View mView = lv.getAdapter().getView(i, null, lv);
                // Both specs are UNSPECIFIED, so each row reports its natural height without being
                // limited by the list's actual width.
                mView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalHeight += mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lv.getLayoutParams();
            // Dividers only sit between rows, so there is one fewer than the row count, and none for
            // an empty list. Example: 3 rows of 40px with a 2px divider give 120 + 2 * 2 = 124px. The
            // list must already have layout params, which views inflated from a layout do.
            params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, lv.getAdapter().getCount() - 1));
            // Setting the params again is needed for the new height to trigger a layout pass.
            lv.setLayoutParams(params);

        }
    }

    /**
     * Reads the whole stream into one string and joins the lines with no separators between them.
     * For example, "a\nb" yields "ab". On an IOException it returns whatever was read before the
     * error. The reader is always closed in finally, and closing it also closes the stream passed
     * in.
     */
    @SuppressWarnings("unused")
	private String readStream(InputStream is) {

        BufferedReader rd = null;
        String data = "";

        try {
            // InputStreamReader without a charset decodes with the platform default encoding.
            rd = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // readLine strips each line terminator, which is why the joined result carries no line
            // breaks.
            while ((line = rd.readLine()) != null) {
                data += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // rd stays null only if building the reader failed, and then there is nothing to
            // close.
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
