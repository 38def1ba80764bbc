/*
 * Shows one live cricket match's score card inside a paged screen and keeps it current from pushed
 * JSON. The match identity (team codes and names, format, ball limit, season key) lives in static
 * fields. They are filled from the launching intent, or once per process from the first pushed row
 * matched against LoadingActivity.liveMatches. setAllData turns them into names, flag images, a
 * screen wake lock and Total_ball. showData reads a response holding a status and a data array,
 * draws only rows whose match_id equals season_key, and derives runs needed, balls left and the
 * required rate. Input comes from updateScoreList, reachable through the static
 * RoosterConnection.liveScoreCallFull, and from the message stored in preferences. Four one-shot
 * broadcast receivers load standings, fixtures, results and news into SharedData and open the
 * matching screen.
 */
package com.belvelix.cricket.livescore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.ScoreListCallback;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.crick_FixturesActivity;
import com.belvelix.cricket.livescore.crick_NewsActivity;
import com.belvelix.cricket.livescore.crick_ResultActivity;
import com.belvelix.cricket.livescore.crick_StandingsActivity;
import com.belvelix.cricket.livescore.livedata.Liveine;
import com.belvelix.data.ResultMatches;
import com.belvelix.data.fixtures.Schedule;
import com.belvelix.data.news.News;
import com.belvelix.data.standing.PointTableSeries;
import com.belvelix.servisess.RoosterConnection;
import com.belvelix.servisess.RoosterConnectionService;
import com.belvelix.servisess.ServiceTools;
import com.belvelix.start.LoadingActivity;
import com.belvelix.start.MyApplication;
import com.belvelix.ui.DilogPackage;
import com.belvelix.ui.LiveMatchModel;
import com.belvelix.ui.NetWorkCheck;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ScoreListCallback so pushed updates arrive in updateScoreList. The static fields
 * below are shared by every instance in the process, so a second fragment sees the match left by
 * the first until something overwrites them.
 */
public class FullyLive_Fragment extends BaseFragment implements ScoreListCallback {
    /**
     * Static match identity. onCreateView fills these from the activity intent only while
     * season_key is still null, and showData overwrites them with the first pushed row's match.
     * setAllData reads them for names, flags, the Test check and Total_ball.
     */
    public static String short_country_name_a, short_country_name_b;
    public static String title;
    public static String full_teamA, full_teamB;
    /**
     * showData draws a row only when its match_id equals this value, ignoring case.
     */
    public static String season_key;
    public static String match_type;
    /**
     * Kept as text. setAllData turns it into Total_ball, and the literal "null" gives 0.
     */
    public static String max_ball;
    private String TAG = "MatchDetailActivity";
    CircleImageView iv_country_flag1, iv_country_flag2;
    Handler handler;
    Context mctx;
    TextView tv_country_name_1, tv_country_name_2, tv_header, tv_run_wck, tv_overs, tv_ball_req, tv_runneed,
            tv_req_rr, tv_target, tv_targetScore, tv_message, tv_session_first, tv_session_second, tv_session_overs,
            tv_mraket_rate_second, tv_mraket_rate_first, tv_batsman_1, tv_batsman_2, tv_bmanscoreball_1,
            tv_favorite_country, tv_bmanscoreball_2, tv_bowler, tv_ball_first, tv_ball_second;
    ImageLoader mImageLoader;
    LinearLayout scoreLayout;
    ScrollView scroller;
    RequestQueue requestQueue;
    JsonObjectRequest jsonObjRequest;
    /**
     * Cancelled in onDestroy when set.
     */
    Timer timer;
    TimerTask doAsynchronousTask;
    AVLoadingIndicatorView loader;
    NetWorkCheck nk;
    Liveine livedata;
    /**
     * Total_ball is the innings ball limit used to count balls remaining. The two ids are the
     * numbers placed into the flag URL, and 0 means no flag is loaded.
     */
    int Total_ball = 0, iv_country_id1, iv_country_id2;
    Boolean firsttime = true;
    String lastPopupOver;
    /**
     * Arms the every-third-over popup. As a field it starts false, so the first multiple-of-three
     * over seen after start shows nothing. A later over not divisible by three sets it true, and
     * the next multiple of three clears it and schedules the dialog.
     */
    public boolean adVisVer;
    String Running_over;
    private ProgressDialog progressDialog;
    /**
     * Records the trimmed match_id of the row that picked the match in showData.
     */
    public String matchId;
    //Flag for current page
    public static final String ARG_PAGE = "ARG_PAGE";
    public int possss = 10;
    /**
     * Page number passed through create. After recreation through the no-arg constructor it is 0,
     * while ARG_PAGE survives in the arguments bundle.
     */
    private int posforchate = 0;
    /**
     * Starts true once per process. showData clears it at the first row it reads, and this class
     * never sets it back.
     */
    public static boolean pickMatchFromNextRecord = true;

    /**
     * Not the preferences file getPreferenceMessage reads; that one is named "messages".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Created and acquired once in setAllData and released in onDestroy.
     */
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Listener instance for Unity Ads. Only its finish callback does any work.
     */
    UnityAdsListener unityAdsListener = new UnityAdsListener();

    /** The constructor the system calls when it restores the fragment. */
    public FullyLive_Fragment() {
    }

    /**
     * Used by create. When restoring, the system calls the no-arg constructor instead, so state
     * set only here is lost while the arguments bundle is kept.
     */
    public FullyLive_Fragment(int posforchate) {
        this.posforchate = posforchate;
        Log.d(TAG, "FullyLive_Fragment:>>>>>");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in the static RoosterConnection.liveScoreCallFull, so code holding
        // that field delivers updates here. onResume stores it again, because another instance's
        // onCreate overwrites the same field.
        RoosterConnection.liveScoreCallFull = this;
        // mTracker is inherited from BaseFragment. The screen view is reported once per creation,
        // not on every resume.
        mTracker = ((MyApplication) getActivity().getApplication()).getTracker(
                MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_Liveline");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Stores the page in both the arguments bundle and posforchate. showData reads ARG_PAGE back
     * through getArguments, and only page 2 schedules the score dialog.
     */
    public static FullyLive_Fragment create(int pageNumber) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        FullyLive_Fragment fmt = new FullyLive_Fragment(pageNumber);
        fmt.setArguments(args);
        return fmt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle b) {
        // The views are new each time, so every view field below must be looked up again before
        // setAllData or showData touches them.
        View view = inflater.inflate(R.layout.delete_newlivematch_layout, container, false);
        // Reset for each new view, so the first over value after recreation can raise a popup
        // again.
        lastPopupOver = "a";
        mctx = getContext();
        mImageLoader = VolleySingleton.getInstance(mctx).getImageLoader();
        nk = new NetWorkCheck(mctx);
        requestQueue = VolleySingleton.getInstance(mctx).getRequestQueue();
        tv_header = (TextView) view.findViewById(R.id.tv_header);
        tv_ball_req = (TextView) view.findViewById(R.id.tv_balls_req);
        tv_country_name_1 = (TextView) view.findViewById(R.id.otvTeam1);
        tv_country_name_2 = (TextView) view.findViewById(R.id.otvTeam2);
        tv_overs = (TextView) view.findViewById(R.id.tv_overs);
        tv_runneed = (TextView) view.findViewById(R.id.tv_run_need);
        tv_run_wck = (TextView) view.findViewById(R.id.tv_run_wck);
        tv_req_rr = (TextView) view.findViewById(R.id.tv_rur_rate);
        tv_target = (TextView) view.findViewById(R.id.tv_targets);
        tv_targetScore = (TextView) view.findViewById(R.id.otvTeam2Overs);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_session_first = (TextView) view.findViewById(R.id.tv_session_first);
        tv_session_second = (TextView) view.findViewById(R.id.tv_session_second);
        tv_session_overs = (TextView) view.findViewById(R.id.tv_session_overs);
        tv_mraket_rate_first = (TextView) view.findViewById(R.id.tv_mraket_rate_first);
        tv_mraket_rate_second = (TextView) view.findViewById(R.id.tv_mraket_rate_second);
        tv_favorite_country = (TextView) view.findViewById(R.id.tv_favorite_country);
        tv_bmanscoreball_1 = (TextView) view.findViewById(R.id.tv_batsman_score_1);
        tv_bmanscoreball_2 = (TextView) view.findViewById(R.id.tv_batsman_score_2);
        tv_batsman_1 = (TextView) view.findViewById(R.id.tv_batsman_name_1);
        tv_batsman_2 = (TextView) view.findViewById(R.id.tv_batsman_name_2);
        tv_bowler = (TextView) view.findViewById(R.id.tv_bolwername);
        tv_ball_first = (TextView) view.findViewById(R.id.tv_ball_first);
        tv_ball_second = (TextView) view.findViewById(R.id.tv_ball_second);
        iv_country_flag1 = (CircleImageView) view.findViewById(R.id.imgTeam1);
        iv_country_flag2 = (CircleImageView) view.findViewById(R.id.imgTeam2);
        scoreLayout = (LinearLayout) view.findViewById(R.id.scorelayout);
        scroller = (ScrollView) view.findViewById(R.id.scroller);
        // Intent extras are read only while season_key is null. Once any instance or the
        // pushed-row pick has set it, a later fragment keeps those static values instead of its
        // own intent's extras. In this case the activity intent must carry extras, or getExtras()
        // returns null and the call throws.
        if (season_key == null) {
            season_key = getActivity().getIntent().getExtras()
                    .getString("season_key");
            match_type = getActivity().getIntent().getExtras()
                    .getString("match_type");
            max_ball = getActivity().getIntent().getExtras()
                    .getString("max_ball");
            title = getActivity().getIntent().getExtras()
                    .getString("match_name");
            short_country_name_a = getActivity().getIntent().getExtras()
                    .getString("team1");
            short_country_name_b = getActivity().getIntent().getExtras()
                    .getString("team2");
            full_teamA = getActivity().getIntent().getExtras()
                    .getString("teamfull1");
            full_teamB = getActivity().getIntent().getExtras()
                    .getString("teamfull2");
        }
        // Must run after the views are bound and the static fields are filled, because it writes
        // the team names, loads the flags and parses max_ball.
        setAllData();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Initializing");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        // Draws the last stored message at once, before any push arrives. With nothing stored, the
        // empty string fails JSON parsing inside showData and the layout keeps its default text.
        showData(getPreferenceMessage());
        // startService is issued only when ServiceTools.isMyServiceRunning returns true for
        // RoosterConnectionService.
        if (ServiceTools.isMyServiceRunning(RoosterConnectionService.class, getActivity())) {
            getContext().startService(new Intent(getContext(), RoosterConnectionService.class));
        }
        return view;
    }

    @Override
    public void onPause() {
        // Drops a pending score dialog so it cannot appear while the fragment is paused. handler
        // stays null until the first popup is scheduled.
        if (handler != null)
            handler.removeCallbacks(myRunnable);
        super.onPause();
    }

    /**
     * Reads the stream to its end and joins the lines with no separator, so line breaks are lost.
     * An IOException is logged and the text read so far is returned. Closing the BufferedReader in
     * finally also closes the wrapped reader and stream.
     */
    private String readStream(InputStream is) {
        BufferedReader rd = null;
        String line;
        String response = "";
        try {
            rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                response += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Draws the match header from the static fields. It runs from onCreateView and again from
     * showData when a pushed row picks a match, so it may run several times. The wake-lock null
     * check stops a repeat call from acquiring a second lock.
     */
    public void setAllData() {
        int i;
        String team_Name = short_country_name_a;
        tv_country_name_1.setText(full_teamA);
        tv_country_name_2.setText(full_teamB);
        // Two passes: pass 0 classifies team A and pass 1 classifies team B. Each case compares
        // its label with short_country_name_a to pick which id to set. Example: A "ENG", B "PAK".
        // Pass 0 sets iv_country_id1 to 9 and loads flag 1. Pass 1 sees "PAK", and since A is not
        // "pak", iv_country_id2 becomes 3 and flag 2 loads.
        for (i = 0; i < 2; i++) {
            // A switch on a String matches case-sensitively and throws NullPointerException on
            // null. Codes must therefore arrive as uppercase, non-null text, and lowercase codes
            // fall to default.
            switch (team_Name) {
                case "IND":
                    if (short_country_name_a.equalsIgnoreCase("ind")) {
                        iv_country_id1 = 2;
                    } else {
                        iv_country_id2 = 2;
                    }
                    break;
                case "ENG":
                    if (short_country_name_a.equalsIgnoreCase("eng")) {
                        iv_country_id1 = 9;
                    } else {
                        iv_country_id2 = 9;
                    }
                    break;
                case "SA":
                    if (short_country_name_a.equalsIgnoreCase("sa")) {
                        iv_country_id1 = 11;
                    } else {
                        iv_country_id2 = 11;
                    }
                    break;
                case "BL":
                    if (short_country_name_a.equalsIgnoreCase("bl")) {
                        iv_country_id1 = 6;
                    } else {
                        iv_country_id2 = 6;
                    }
                    break;
                case "AUS":
                    if (short_country_name_a.equalsIgnoreCase("aus")) {
                        iv_country_id1 = 4;
                    } else {
                        iv_country_id2 = 4;
                    }
                    break;
                case "NZ":
                    if (short_country_name_a.equalsIgnoreCase("nz")) {
                        iv_country_id1 = 13;
                    } else {
                        iv_country_id2 = 13;
                    }
                    break;
                case "SL":
                    if (short_country_name_a.equalsIgnoreCase("sl")) {
                        iv_country_id1 = 5;
                    } else {
                        iv_country_id2 = 5;
                    }
                    break;
                case "PAK":
                    if (short_country_name_a.equalsIgnoreCase("pak")) {
                        iv_country_id1 = 3;
                    } else {
                        iv_country_id2 = 3;
                    }
                    break;
                case "WI":
                    if (short_country_name_a.equalsIgnoreCase("wi")) {
                        iv_country_id1 = 10;
                    } else {
                        iv_country_id2 = 10;
                    }
                    break;
                case "KEN":
                    if (short_country_name_a.equalsIgnoreCase("ken")) {
                        iv_country_id1 = 12;
                    } else {
                        iv_country_id2 = 12;
                    }
                    break;
                case "CAN":
                    if (short_country_name_a.equalsIgnoreCase("can")) {
                        iv_country_id1 = 8;
                    } else {
                        iv_country_id2 = 8;
                    }
                    break;
                case "AFG":
                    if (short_country_name_a.equalsIgnoreCase("afg")) {
                        iv_country_id1 = 7;
                    } else {
                        iv_country_id2 = 7;
                    }
                    break;
                // The women's codes reuse the ids of IND, ENG, SA, BL, AUS, NZ, SL, PAK, WI, KEN,
                // CAN and AFG, so both load the same flag image.
                case "INDW":
                    if (short_country_name_a.equalsIgnoreCase("indw")) {
                        iv_country_id1 = 2;
                    } else {
                        iv_country_id2 = 2;
                    }
                    break;
                case "ENGW":
                    if (short_country_name_a.equalsIgnoreCase("engw")) {
                        iv_country_id1 = 9;
                    } else {
                        iv_country_id2 = 9;
                    }
                    break;
                case "RSAW":
                    if (short_country_name_a.equalsIgnoreCase("rsaw")) {
                        iv_country_id1 = 11;
                    } else {
                        iv_country_id2 = 11;
                    }
                    break;
                case "BLW":
                    if (short_country_name_a.equalsIgnoreCase("blw")) {
                        iv_country_id1 = 6;
                    } else {
                        iv_country_id2 = 6;
                    }
                    break;
                case "AUSW":
                    if (short_country_name_a.equalsIgnoreCase("ausw")) {
                        iv_country_id1 = 4;
                    } else {
                        iv_country_id2 = 4;
                    }
                    break;
                case "NZW":
                    if (short_country_name_a.equalsIgnoreCase("nzw")) {
                        iv_country_id1 = 13;
                    } else {
                        iv_country_id2 = 13;
                    }
                    break;
                case "SLW":
                    if (short_country_name_a.equalsIgnoreCase("slw")) {
                        iv_country_id1 = 5;
                    } else {
                        iv_country_id2 = 5;
                    }
                    break;
                case "PAKW":
                    if (short_country_name_a.equalsIgnoreCase("pakw")) {
                        iv_country_id1 = 3;
                    } else {
                        iv_country_id2 = 3;
                    }
                    break;
                case "WIW":
                    if (short_country_name_a.equalsIgnoreCase("wiw")) {
                        iv_country_id1 = 10;
                    } else {
                        iv_country_id2 = 10;
                    }
                    break;
                case "KENW":
                    if (short_country_name_a.equalsIgnoreCase("kenw")) {
                        iv_country_id1 = 12;
                    } else {
                        iv_country_id2 = 12;
                    }
                    break;
                case "CANW":
                    if (short_country_name_a.equalsIgnoreCase("canw")) {
                        iv_country_id1 = 8;
                    } else {
                        iv_country_id2 = 8;
                    }
                    break;
                case "AFGW":
                    if (short_country_name_a.equalsIgnoreCase("afgw")) {
                        iv_country_id1 = 7;
                    } else {
                        iv_country_id2 = 7;
                    }
                    break;
                // An unknown code clears both ids and sets both images to the placeholder,
                // whichever pass reaches it.
                default:
                    iv_country_id1 = 0;
                    iv_country_id2 = 0;
                    iv_country_flag1.setImageResource(R.drawable.placeholder);
                    iv_country_flag2.setImageResource(R.drawable.placeholder);
                    break;
            }
            // Switches to team B for the second pass. The flag for the pass just classified is
            // loaded below according to i.
            team_Name = short_country_name_b;
            if (i == 0) {
                // Id 0 skips loading and leaves whatever image is already set. Picasso loads
                // asynchronously and shows the placeholder until the download finishes, and again
                // if it fails.
                if (iv_country_id1 != 0) {
                    String resPath = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png";
                    // {teamId} is replaced as plain text: id 9 turns team_{teamId}_50.png into
                    // team_9_50.png.
                    String flag_Url = resPath.replace("{teamId}", "" + iv_country_id1);
                    Picasso.with(getContext())
                            .load(flag_Url)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(iv_country_flag1);
                }
            } else {
                if (iv_country_id2 != 0) {
                    String resPath = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png";
                    String flag_Url = resPath.replace("{teamId}", "" + iv_country_id2);
                    Picasso.with(getContext())
                            .load(flag_Url)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .into(iv_country_flag2);
                }
            }
        }
        // For format "test" the balls-required and required-rate views are hidden. match_type must
        // be non-null here. This method never makes them visible again.
        if (match_type.equalsIgnoreCase("test")) {
            tv_ball_req.setVisibility(View.GONE);
            tv_req_rr.setVisibility(View.GONE);
        }
        // Keeps the screen bright while the live score is shown: the first call acquires the lock,
        // later calls keep it, and onDestroy releases it.
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
        }
        // This reads the static max_ball field: the intent's value, or the match that the first
        // pushed record picked. A literal "null" gives 0. Any other non-numeric text throws
        // NumberFormatException out of this method.
        if (max_ball.equalsIgnoreCase("null")) {
            Total_ball = 0;
        } else {
            Total_ball = Integer.parseInt(max_ball);
        }
    }

    /**
     * Releases the wake lock taken in setAllData, then stops timer work if any was set. Each step
     * has its own try block, so a failure in the first does not skip the second.
     */
    @Override
    public void onDestroy() {
        try {
            // Dont forget to release!
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (doAsynchronousTask != null) {
                doAsynchronousTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        RoosterConnection.liveScoreCallFull = this;
        // onResume runs on the main thread, so runOnUiThread runs this block at once. It redraws
        // from the stored message, so a resumed screen shows the last saved state before the next
        // push.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showData(getPreferenceMessage());
            }
        });
        // A native banner is requested into the nativefb view on every resume. getView() is
        // non-null here because onCreateView returned a view.
        AdManager manage =new AdManager();
        manage.showNativeBanner(getContext(),getView().findViewById(R.id.nativefb));
    }

    /**
     * Only onUnityAdsFinish does any work. It sends a Clicks/ADS/unity event for every finish
     * state the library reports, whether the ad completed, was skipped or failed.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Clicks")
                    .setAction("ADS")
                    .setLabel("unity")
                    .build());
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String zoneId) {
        }
    }

    /**
     * Expects an object with a "status" string and a "data" array of score rows. Each row is
     * mapped to Liveine, may pick the match, and is drawn only if its match_id equals season_key.
     * Every failure (bad JSON, a missing key, a number that does not parse) lands in the single
     * outer catch. That catch abandons the current row and all later rows, and their views keep
     * their previous text.
     */
    private void showData(String response) {
        try {
            Log.d(TAG, "showData: >>" + response);
            JSONObject jsonobj = new JSONObject(response);
            // Only "true" in any letter case proceeds. A JSON boolean true also passes, because
            // org.json's getString converts it to the text "true".
            if (jsonobj.getString("status").equalsIgnoreCase("true")) {
                Log.d("VIRAL LOOP", "" + jsonobj.getString("status"));
                JSONArray json_loop = jsonobj.getJSONArray("data");
                for (int i = 0; i < json_loop.length(); i++) {
                    JSONObject scoreJson = json_loop.getJSONObject(i);
                    // livedata ends up holding the last row in the array, whichever match it
                    // belongs to. showCustomAlertDialog reads it.
                    livedata = new Gson().fromJson(scoreJson.toString(), Liveine.class);
                    // pickMatchFromNextRecord is static. Only the first row seen by any instance in the
                    // process picks the match. That row's match_id is looked up in
                    // LoadingActivity.liveMatches, the shared static match fields are overwritten,
                    // and the header is redrawn.
                    if (pickMatchFromNextRecord) {
                        pickMatchFromNextRecord = false;
                        matchId = scoreJson.getString("match_id").trim();
                        // The match id is compared with equals after trimming, so it must match
                        // exactly, unlike the case-insensitive season_key test below. If no entry
                        // matches, the static fields stay unchanged, but the pick is still used
                        // up.
                        for(LiveMatchModel liveMatch:LoadingActivity.liveMatches){
                            if(scoreJson.getString("match_id").trim().equals(liveMatch.getMatch_id())) {
                                season_key = liveMatch.getKey();
                                match_type = liveMatch.getFormat();
                                max_ball = liveMatch.getMax_ball();
                                title = liveMatch.getTitle();
                                short_country_name_a = liveMatch.getTeam_a_short_name();
                                short_country_name_b = liveMatch.getTeam_b_short_name();
                                full_teamA = liveMatch.getTeamA();
                                full_teamB = liveMatch.getTeamB();
                                // Redraws names and flags and recomputes Total_ball for the chosen
                                // match. The wake lock already held is kept.
                                setAllData();
                            }
                        }
                    }
                    // After a pick, season_key holds liveMatch.getKey(), so the pushed match_id
                    // and that key must be the same text, ignoring case, for any row to be drawn.
                    if (scoreJson.getString("match_id").trim().equalsIgnoreCase(season_key)) {
                        // target stays 0 unless a numeric target is present. Below, 0 makes req
                        // negative and keeps the balls-required count at 0.
                        int target = 0;
                        // When the batting team is "null", nothing is written to the score slots,
                        // but the batsmen, session and derived figures below are still filled.
                        if (scoreJson.getString("team_name").equalsIgnoreCase("null")) {
                            target = 0;
                        } else if (scoreJson.getString("team_name").equalsIgnoreCase(full_teamA)) {
                            if (scoreJson.getString("run").equalsIgnoreCase("null") || scoreJson.getString("wicket").equalsIgnoreCase("null")) {
                                tv_run_wck.setText("");
                            } else {
                                tv_run_wck.setText(scoreJson.getString("run") + "/" + scoreJson.getString("wicket"));
                            }
                            if (scoreJson.getString("over").equalsIgnoreCase("null")) {
                                tv_overs.setText("");
                            } else {
                                tv_overs.setText("(" + scoreJson.getString("over") + ")");
                                try {
                                    // Every third over, page 2 shows the score popup once
                                    int k = (int) Float.parseFloat(scoreJson.getString("over"));
                                    // Example: over "12.3" gives k = 12, which is divisible by 3.
                                    // If armed on page 2, the flag is cleared and the dialog is
                                    // posted after 5000 ms. "13.1" gives 13 and re-arms. An over
                                    // below 1 gives k = 0 and changes nothing.
                                    if (k != 0) {
                                        if (k % 3 == 0) {
                                            // Page and flag are tested together here, so on other
                                            // pages adVisVer stays true. The other team's branch
                                            // below clears it on any page.
                                            if (getArguments().getInt(ARG_PAGE) == 2 && adVisVer == true) {
                                                adVisVer = false;
                                                adVisVer = false;
                                                if (getArguments().getInt(ARG_PAGE) == 2) {
                                                    // The Handler binds to the main thread's looper,
                                                    // since showData runs only on the main thread.
                                                    // myRunnable then shows the dialog there after 5
                                                    // seconds.
                                                    handler = new Handler();
                                                    handler.postDelayed(myRunnable, 5000);
                                                }
                                            }
                                        } else {
                                            adVisVer = true;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                            // A target of "null", "0" or "" means the first innings, so labels
                            // replace the number.
                            if (scoreJson.getString("target").equalsIgnoreCase("null") || scoreJson.getString("target").equalsIgnoreCase("0") || scoreJson.getString("target").equalsIgnoreCase("")) {
                                tv_target.setText("First");
                                tv_targetScore.setText("Innings");
                            } else {
                                // A non-numeric target throws into the outer catch and ends
                                // processing of the data array.
                                target = Integer.parseInt(scoreJson.getString("target"));
                                tv_target.setText("Target");
                                tv_targetScore.setText("" + target);
                            }
                        } else {
                            // Any team other than A batting: its score fills the second slots
                            // (tv_target, tv_targetScore), and the first slots hold the target.
                            if (scoreJson.getString("run").equalsIgnoreCase("null") || scoreJson.getString("wicket").equalsIgnoreCase("null")) {
                                tv_target.setText("");
                            } else {
                                tv_target.setText(scoreJson.getString("run") + "/" + scoreJson.getString("wicket"));
                            }
                            if (scoreJson.getString("over").equalsIgnoreCase("null")) {
                                tv_targetScore.setText("");
                            } else {
                                tv_targetScore.setText("(" + scoreJson.getString("over") + ")");
                                try {
                                    int k = (int) Float.parseFloat(scoreJson.getString("over"));
                                    if (k != 0) {
                                        if (k % 3 == 0) {
                                            // Unlike team A's branch, the flag is cleared on every
                                            // page. Only page 2 schedules the dialog.
                                            if (adVisVer == true) {
                                                adVisVer = false;
                                                if (getArguments().getInt(ARG_PAGE) == 2) {
                                                    handler = new Handler();
                                                    handler.postDelayed(myRunnable, 5000);
                                                }
                                            }
                                        } else {
                                            adVisVer = true;
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // This branch also trims the target before parsing.
                            if (scoreJson.getString("target").equalsIgnoreCase("null") || scoreJson.getString("target").equalsIgnoreCase("0") || scoreJson.getString("target").equalsIgnoreCase("")) {
                                tv_run_wck.setText("First");
                                tv_overs.setText("Innings");
                            } else {
                                target = Integer.parseInt(scoreJson.getString("target").trim());
                                tv_run_wck.setText("Target");
                                tv_overs.setText("" + target);
                            }
                        }
                        String message = scoreJson.getString("message");
                        // getString above throws when "message" is missing. The text is shown only
                        // if it contains none of the case-sensitive words "cricket", "live" and
                        // "update"; otherwise the previous message stays on screen.
                        if (message != null && !message.contains("cricket") && !message.contains("live") && !message.contains("update")) {
                            tv_message.setText(message);
                        }
                        // lastPopupOver starts as "a", so the first real over value always differs.
                        // After that, a popup can appear only when the over string changes. The
                        // keyword checks are case-sensitive: "six" and "no ball" are lowercase,
                        // while "Four", "Wide" and "Wicket" are capitalised. The first match in
                        // this order wins.
                        if (!lastPopupOver.equalsIgnoreCase(scoreJson.getString("over"))) {
                            lastPopupOver = scoreJson.getString("over");
                            Log.d("~~score>>>", scoreJson.getString("message"));
                            if (scoreJson.getString("message").contains("six")) {
                                // Each event builds a new DilogPackage with a transparent window
                                // and the MyAnimation style. No dialog is reused.
                                final DilogPackage cd = new DilogPackage(getActivity(), R.drawable.sixlogo);
                                cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cd.show();
                            } else if (scoreJson.getString("message").contains("Four")) {
                                final DilogPackage cd = new DilogPackage(getActivity(), R.drawable.fourlogo);
                                cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cd.show();
                            } else if (scoreJson.getString("message").contains("Wide")) {
                                final DilogPackage cd = new DilogPackage(getActivity(), R.drawable.widelogo);
                                cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cd.show();
                            } else if (scoreJson.getString("message").contains("Wicket")) {
                                final DilogPackage cd = new DilogPackage(getActivity(), R.drawable.wicketlogo);
                                cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cd.show();
                            } else if (scoreJson.getString("message").contains("no ball")) {
                                final DilogPackage cd = new DilogPackage(getActivity(), R.drawable.noballlogo);
                                cd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cd.show();
                            }
                        }
                        // The feed sends missing fields as the text "null". Those show as blank,
                        // and a "null" run or ball count shows as 0(0).
                        if (scoreJson.getString("batsman_1").equalsIgnoreCase("null")) {
                            tv_batsman_1.setText("");
                        } else {
                            tv_batsman_1.setText(scoreJson.getString("batsman_1"));
                        }
                        if (scoreJson.getString("batsman_2").equalsIgnoreCase("null")) {
                            tv_batsman_2.setText("");
                        } else {
                            tv_batsman_2.setText(scoreJson.getString("batsman_2"));
                        }
                        if (scoreJson.getString("batsman_1_run").equalsIgnoreCase("null") || scoreJson.getString("batsman_1_ball").equalsIgnoreCase("null")) {
                            tv_bmanscoreball_1.setText("0(0)");
                        } else {
                            tv_bmanscoreball_1.setText(scoreJson.getString("batsman_1_run") + "(" + scoreJson.getString("batsman_1_ball") + ")");
                        }
                        if (scoreJson.getString("batsman_2_run").equalsIgnoreCase("null") || scoreJson.getString("batsman_2_ball").equalsIgnoreCase("null")) {
                            tv_bmanscoreball_2.setText("0(0)");
                        } else {
                            tv_bmanscoreball_2.setText(scoreJson.getString("batsman_2_run") + "(" + scoreJson.getString("batsman_2_ball") + ")");
                        }
                        if (scoreJson.getString("bowler").equalsIgnoreCase("null")) {
                            tv_bowler.setText("");
                        } else {
                            tv_bowler.setText(scoreJson.getString("bowler"));
                        }
                        // The session object is required. A row without it throws and stops
                        // processing of the rest of the array.
                        JSONObject json_loop_Session = scoreJson.getJSONObject("session");
                        if (json_loop_Session.getString("market_rate_1").equalsIgnoreCase("null")) {
                            tv_mraket_rate_first.setText("");
                        } else {
                            tv_mraket_rate_first.setText(json_loop_Session.getString("market_rate_1"));
                        }
                        if (json_loop_Session.getString("market_rate_2").equalsIgnoreCase("null")) {
                            tv_mraket_rate_second.setText("");
                        } else {
                            tv_mraket_rate_second.setText(json_loop_Session.getString("market_rate_2"));
                        }
                        if (json_loop_Session.getString("session_1").equalsIgnoreCase("null")) {
                            tv_session_first.setText("");
                        } else {
                            tv_session_first.setText(json_loop_Session.getString("session_1"));
                        }
                        if (json_loop_Session.getString("session_2").equalsIgnoreCase("null")) {
                            tv_session_second.setText("");
                        } else {
                            tv_session_second.setText(json_loop_Session.getString("session_2"));
                        }
                        if (json_loop_Session.getString("favorite").equalsIgnoreCase("null")) {
                            tv_favorite_country.setText("");
                        } else {
                            tv_favorite_country.setText(json_loop_Session.getString("favorite"));
                        }
                        if (json_loop_Session.getString("over").equalsIgnoreCase("null")) {
                            tv_session_overs.setText("");
                        } else {
                            tv_session_overs.setText(json_loop_Session.getString("over"));
                        }
                        // The text views are already set. From here the same values are parsed for
                        // derived figures, and the text "null" counts as 0.
                        int session_2 = 0, run = 0, over_session = 0, session_1;

                        if (!json_loop_Session.getString("session_2").equalsIgnoreCase("null")) {
                            session_2 = Integer.parseInt(json_loop_Session.getString("session_2"));
                        }
                        if (!scoreJson.getString("run").equalsIgnoreCase("null")) {
                            run = Integer.parseInt(scoreJson.getString("run"));
                        }
                        if (!json_loop_Session.getString("over").equalsIgnoreCase("null")) {
                            over_session = Integer.parseInt(json_loop_Session.getString("over"));
                        }
                        // Runs still short of the session figure, shown with a floor of 0.
                        // Example: session_2 150 and run 132 give 18, while run 160 gives -10,
                        // shown as 0. The first setText is overwritten right after.
                        session_1 = session_2 - run;
                        tv_ball_first.setText("" + session_1);
                        if (session_1 >= 0)
                            tv_ball_first.setText("" + session_1);
                        else
                            tv_ball_first.setText("0");
                        // Session over converted to balls, e.g. session over 15 gives 90.
                        int session_1_over = over_session * 6;
                        int lastball = 0;
                        double over_run = 0.0;
                        if (!scoreJson.getString("over").equalsIgnoreCase("null")) {
                            over_run = Double.parseDouble(scoreJson.getString("over"));
                        }
                        // Overs are written as "overs.balls"; convert to a ball count
                        String strRounded = String.valueOf(over_run);
                        // Example: "12.3" parses to 12.3, prints as "12.3", and splits into 12 and
                        // 3, so lastball = 12 * 6 + 3 = 75. A whole number such as "12" prints as
                        // "12.0", giving 72, and "null" gives 0.0 and so 0.
                        String[] bits = strRounded.split("\\.");
                        lastball = (Integer.parseInt(bits[0]) * 6) + Integer.parseInt(bits[1]);
                        // Balls left before the session over. With the examples above, 90 - 75 =
                        // 15. A negative result shows 0.
                        session_1_over = session_1_over - lastball;
                        if (session_1_over >= 0)
                            tv_ball_second.setText("" + session_1_over);
                        else
                            tv_ball_second.setText("0");
                        // With target 180 and run 132, req is 48. In the first innings target is
                        // 0, so req is negative and 0 is shown.
                        int req = target - run;
                        if (req >= 0) {
                            tv_runneed.setText("" + req);
                        } else
                            tv_runneed.setText("0");
                        // Total_ball comes from the static max_ball in setAllData. It is 0 when
                        // that value is "null", which makes balls_Req negative and shows "0". The
                        // count is shown only while a target is set.
                        int balls_Req = Total_ball - lastball;
                        // Example: Total_ball 120 and lastball 75 give 45, shown only when target
                        // is above 0.
                        if (balls_Req < 0) {
                            tv_ball_req.setText("0");
                        } else {
                            if (target > 0) {
                                tv_ball_req.setText("" + balls_Req);

                            } else
                                tv_ball_req.setText("0");
                        }
                        // Float division does not throw on a zero divisor. With 48 runs and 45
                        // balls the rate is 48 / 45 * 6, about 6.4. When req is negative and
                        // balls_Req positive, as in the first innings, the rate is negative and 0
                        // is shown.
                        float f_req = Float.parseFloat("" + req);
                        float f_balls_Req = Float.parseFloat("" + balls_Req);
                        float requiredRunRate = ((f_req / f_balls_Req) * 6);
                        if (requiredRunRate >= 0) {
                            // ##.## keeps at most two decimals and drops trailing zeros, so 6.3999
                            // prints as "6.4" and 6.0 as "6".
                            DecimalFormat df = new DecimalFormat("##.##");
                            tv_req_rr.setText("" + df.format(requiredRunRate));
                        } else {
                            tv_req_rr.setText("0");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateScoreList(String scoreUpdate) {
        // A fragment no longer attached has no activity: the update is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // showData writes to views, so it is posted to the main thread rather than run on whatever
        // thread called updateScoreList.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showData(scoreUpdate);
            }
        });
    }

    /**
     * Reads "msg" from the private "messages" preferences. It returns "" when nothing has been
     * stored, which showData cannot parse.
     */
    private String getPreferenceMessage() {
        SharedPreferences pref = getActivity().getSharedPreferences("messages", Context.MODE_PRIVATE);
        return pref.getString("msg", "");
    }

    /**
     * Non-cancelable score dialog: only the OK button closes it, after asking AdManager for an
     * interstitial. Its content comes from livedata, the last row showData parsed, whichever match
     * that row belonged to. With no row yet, the layout's own text stays.
     */
    public void showCustomAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.livedilog, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its views are filled. setText on the shown dialog's views
        // updates them in place.
        dialog.show();
        TextView tv_Score_name = (TextView) dialogView.findViewById(R.id.otvTeam1);
        TextView tv_Score_run = (TextView) dialogView.findViewById(R.id.tv_run_wck);
        TextView tv_Score_ovrs = (TextView) dialogView.findViewById(R.id.tv_overs);
        if (livedata != null) {
            tv_Score_name.setText(livedata.getTeam_name());
            tv_Score_run.setText(livedata.getRun() + "/" + livedata.getWicket());
            tv_Score_ovrs.setText(livedata.getOver());
        }
        Button btn_ok = (Button) dialogView.findViewById(R.id.okbtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager manage =new AdManager();
                manage.showInterstitial(getContext());
                dialog.dismiss();
            }
        });
    }

    /**
     * Posted from showData on page 2 at multiples of three overs. It runs 5 seconds later unless
     * onPause removes it first.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // getContext() is evaluated when the runnable runs, not when it was posted.
            showCustomAlertDialog(getContext());
        }
    };
    /**
     * All four receivers share one shape. Each unregisters itself first, so it handles one
     * broadcast only, then takes the "response" text and the "status" (0 when absent). It stores
     * the parsed model in SharedData, opens the matching screen when status is 1, and otherwise
     * toasts the raw response. A parse failure is logged, and neither the screen nor the toast
     * appears.
     */
    private BroadcastReceiver mRemoteDataReceiver_point = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRemoteDataReceiver_point);
            String stringExtra = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            try {
                loader.hide();
                // The points table is stored before status is checked, so SharedData is
                // overwritten even when the toast path runs.
                SharedData.setPointsTable(gson.fromJson(stringExtra, PointTableSeries.class));
                if (status == 1)
                    getActivity().startActivity(new Intent(getActivity(), crick_StandingsActivity.class));
                else
                    Toast.makeText(getActivity(), stringExtra, Toast.LENGTH_LONG).show();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same flow for fixtures: a Schedule goes to SharedData, and status 1 opens
     * crick_FixturesActivity.
     */
    private BroadcastReceiver mRemoteDataReceiver_schedule = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRemoteDataReceiver_schedule);
            String stringExtra = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            try {
                loader.hide();
                SharedData.setSchedule(gson.fromJson(stringExtra, Schedule.class));
                if (status == 1)
                    getActivity().startActivity(new Intent(getActivity(), crick_FixturesActivity.class));
                else
                    Toast.makeText(getActivity(), stringExtra, Toast.LENGTH_LONG).show();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same flow for results, except the response must be a JSON array. Each element becomes a
     * ResultMatches, and the list replaces SharedData's results. A non-array response makes
     * getAsJsonArray throw IllegalStateException, which the general handler catches.
     */
    private BroadcastReceiver mRemoteDataReceiver_results = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRemoteDataReceiver_results);
            String stringExtra = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            try {
                loader.hide();
                JsonParser parser = new JsonParser();
                JsonArray results_array = parser.parse(stringExtra).getAsJsonArray();
                List<ResultMatches> list = new ArrayList<>();
                for (JsonElement resultMatch : results_array) {
                    list.add(gson.fromJson(resultMatch, ResultMatches.class));
                }
                SharedData.setResultMatches(list);
                if (status == 1)
                    getActivity().startActivity(new Intent(getActivity(), crick_ResultActivity.class));
                else
                    Toast.makeText(getActivity(), stringExtra, Toast.LENGTH_LONG).show();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same flow for news: a News object goes to SharedData, and status 1 opens crick_NewsActivity.
     */
    private BroadcastReceiver mRemoteDataReceiver_news = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRemoteDataReceiver_news);
            String stringExtra = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            try {
                loader.hide();
                SharedData.setNews(gson.fromJson(stringExtra, News.class));
                if (status == 1)
                    getActivity().startActivity(new Intent(getActivity(), crick_NewsActivity.class));
                else
                    Toast.makeText(getActivity(), stringExtra, Toast.LENGTH_LONG).show();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
