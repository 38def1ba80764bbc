/*
 * Shows the live mini scorecard and the ball-by-ball commentary list for one match. onCreate reads
 * the page number from the arguments and sends a screen-view hit; onCreateView reads the
 * MiniScoreCard that must already be stored in SharedData, fills the header with flags, names,
 * scores and overs, and hands the commentary lines to a vertical RecyclerView. The batting side
 * always goes in the first team slot and the bowling side in the second, whichever of team1 or
 * team2 it is. readStream is a separate helper that joins an InputStream's lines into one string.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.adapter.crick_CommentryAdapter;
import com.belvelix.data.MiniScoreCard;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class crick_BallbyBallFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Application context set in onCreateView; used for the font asset, the Volley singleton and
     * the layout manager.
     */
    private Context mContext;
    /**
     * Image loader from the app-wide Volley singleton, shared by both flag views.
     */
    ImageLoader mImageLoader;

    private int mPage;

    public static crick_BallbyBallFragment create(int pos) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pos);
        crick_BallbyBallFragment f = new crick_BallbyBallFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment is built through create(), so that factory
        // is the required way to construct it.
        mPage = getArguments().getInt(ARG_PAGE);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_ballbyball");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crick_fragment_ball, container, false);
        // The application context outlives the activity, which is why it, and not the activity, is
        // passed to the app-wide Volley singleton.
        mContext = getActivity().getApplicationContext();
        mImageLoader = VolleySingleton.getInstance(mContext).getImageLoader();
        NetworkImageView crick_tv_team1_flag = (NetworkImageView) view.findViewById(R.id.crick_img_team1_flag);
        NetworkImageView crick_tv_team2_flag = (NetworkImageView) view.findViewById(R.id.crick_img_team2_flag);
        TextView crick_tv_team1 = (TextView) view.findViewById(R.id.crick_tv_team1);
        TextView crick_tv_header = (TextView) view.findViewById(R.id.crick_tv_header);
        TextView crick_tv_team1_score = (TextView) view.findViewById(R.id.crick_tv_team1_score);
        TextView crick_tv_team1_overs = (TextView) view.findViewById(R.id.crick_tv_team1_overs);
        TextView crick_tv_team2 = (TextView) view.findViewById(R.id.crick_tv_team2);
        TextView crick_tv_team2_score = (TextView) view.findViewById(R.id.crick_tv_team2_score);
        TextView crick_tv_team2_overs = (TextView) view.findViewById(R.id.crick_tv_team2_overs);
        TextView crick_tv_match_result = (TextView) view.findViewById(R.id.crick_tv_match_result);
        TextView crick_tv_desc = (TextView) view.findViewById(R.id.crick_tv_desc);

        TextView crick_tv_match_Overs = (TextView) view.findViewById(R.id.crick_tv_match_Overs);
        // A TextView only runs a marquee while it is selected, so this lets a long status line
        // scroll when the layout ellipsizes it as a marquee.
        crick_tv_match_result.setSelected(true);

        // One typeface loaded from assets is shared by all ten text views; createFromAsset throws
        // a RuntimeException if the font file is not in the assets.
        Typeface typefaceItalic = Typeface.createFromAsset(mContext.getAssets(), "RobotoCondensed-Regular.ttf");
        crick_tv_team1.setTypeface(typefaceItalic);
        crick_tv_desc.setTypeface(typefaceItalic);
        crick_tv_team2.setTypeface(typefaceItalic);
        crick_tv_header.setTypeface(typefaceItalic);
        crick_tv_team1_score.setTypeface(typefaceItalic);
        crick_tv_team2_score.setTypeface(typefaceItalic);
        crick_tv_team1_overs.setTypeface(typefaceItalic);
        crick_tv_team2_overs.setTypeface(typefaceItalic);
        crick_tv_match_result.setTypeface(typefaceItalic);
        crick_tv_match_Overs.setTypeface(typefaceItalic);

        // The {teamId} placeholder is replaced below with the batting and bowling team ids to get
        // the two flag images.
        String url="http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png";
        // Every header value and the commentary list come from this one object, so it must be in
        // SharedData before the view is created.
        MiniScoreCard miniScoreCard = SharedData.getMiniScoreCard();
        String url1 = url.replace("{teamId}", miniScoreCard.getMiniscore().getBatteamid());
        String url2 = url.replace("{teamId}", miniScoreCard.getMiniscore().getBowlteamid());
        crick_tv_match_Overs.setText(miniScoreCard.getMiniscore().getPrevOvers());
        crick_tv_team1_flag.setImageUrl(url1, mImageLoader);
        crick_tv_team2_flag.setImageUrl(url2, mImageLoader);
        crick_tv_desc.setText(miniScoreCard.getHeader().getMchDesc());

        String team1;
        String team2 ;
        // Puts the batting side in the first slot: with team1 id "3", team2 id "7" and batting id
        // "7", the first slot shows team2's short name and the second team1's.
        if (miniScoreCard.getMiniscore().getBatteamid().equals(miniScoreCard.getTeam1().getId())) {
            team1 = miniScoreCard.getTeam1().getsName();
            team2 = miniScoreCard.getTeam2().getsName();

        } else {
            team1 = miniScoreCard.getTeam2().getsName();
            team2 = miniScoreCard.getTeam1().getsName();
        }
        crick_tv_team1.setText(team1);
        crick_tv_team2.setText(team2);
        crick_tv_header.setText(miniScoreCard.getSrs());

        crick_tv_match_result.setText(miniScoreCard.getHeader().getStatus());
        crick_tv_team1_score.setText(miniScoreCard.getMiniscore().getBatteamscore());
        // The overs values get a literal " overs" suffix, so 12.3 is shown as "12.3 overs".
        crick_tv_team1_overs.setText(miniScoreCard.getMiniscore().getOvers() + " overs");
        crick_tv_team2_score.setText(miniScoreCard.getMiniscore().getBowlteamscore());
        crick_tv_team2_overs.setText(miniScoreCard.getMiniscore().getBowlteamovers() + " overs");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.crick_cardList);
        // A fixed size lets RecyclerView skip re-measuring itself when adapter items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the RecyclerView still handles
                // the gesture and scrolls.
                return false;
            }
        });
        // The adapter takes the commentary lines from the same stored scorecard the header was
        // filled from.
        crick_CommentryAdapter adapter = new crick_CommentryAdapter(getActivity(),recyclerView,SharedData.getMiniScoreCard().getCommlines());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Appends each line with its line break dropped, so "a\nb" becomes "ab"; after an IOException
     * it returns what was read so far, and the finally block closes the reader, which also closes
     * the wrapped stream.
     */
    private String readStream(InputStream is) {

        String result = "";
        BufferedReader bufferedReader = null;
        try {

            bufferedReader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }




}
