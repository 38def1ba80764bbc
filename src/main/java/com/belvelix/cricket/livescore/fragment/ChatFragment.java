/*
 * Shows one live match's score header above a chat list, and registers itself with
 * RoosterConnection to receive both score updates and chat messages. Score JSON reaches showData
 * either from the cached "messages" preferences or through updateScoreList. showData picks the
 * match once, fills the two score rows, shows a commentary line and may pop an animated dialog
 * when the over value changes. Chat messages arrive through updateChatList into a static list of
 * at most 100 entries that backs ChatAdapter, and the send button posts through RoosterConnection
 * under a name stored in the "chatname" preferences. Match details sit in static fields shared by
 * every instance, and setAllData turns the team codes into flag images and holds a screen wake
 * lock until onDestroy.
 */
package com.belvelix.cricket.livescore.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.belvelix.cricket.livescore.ChatListener;
import com.belvelix.cricket.livescore.ChatMessage;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.ScoreListCallback;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.adapter.ChatAdapter;
import com.belvelix.servisess.RoosterConnection;
import com.belvelix.start.LoadingActivity;
import com.belvelix.start.MyApplication;
import com.belvelix.ui.DilogPackage;
import com.belvelix.ui.LiveMatchModel;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment implements ChatListener, ScoreListCallback {

    /**
     * Bundle key under which create() stores the page number in the fragment's arguments.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Static, so every instance shares it and it outlives any one fragment. Each adapter built in
     * init wraps this same list, so messages received earlier reappear when the view is recreated.
     */
    public static List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Static and reassigned by each init call, so it points at the most recently inflated input
     * field. setUpEmojiPopup binds the popup to whatever it holds at that moment.
     */
    public static EmojiEditText etMessage;
    /**
     * These statics survive fragment recreation. onCreateView reads them from the activity's
     * intent only while season_key is still null, and showData overwrites them when it picks a
     * match from LoadingActivity.liveMatches.
     */
    public static String max_ball, match_type, season_key, title, short_country_name_a, short_country_name_b, full_teamA, full_teamB;
    /** This screen's own one-shot flag: the Live Line page picks its match with its own. */
    public static boolean pickMatchFromNextRecord = true;
    View view;
    /**
     * One listener serves both the send button and the emoji button, which init wires up, and it
     * branches on the clicked view's id.
     */
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.chat_ib_post:

                    // Sending is gated on RoosterConnection.connection0. When that flag is false,
                    // the user only sees a toast and the typed text stays in the field.
                    if (RoosterConnection.connection0) {

                        // An empty stored name means no chat name has been chosen yet. The dialog
                        // only saves a name and does not send, so the text stays in etMessage
                        // until the user taps send again.
                        if (getPreferenceName().equalsIgnoreCase("")) {
                            showNameDialog();
                        } else {
                            String chatMessage = "" + etMessage.getText();
                            // An empty field is ignored without any feedback.
                            if (chatMessage.length() > 0) {
                                // The analytics event is sent before the message is handed to
                                // RoosterConnection, so it is recorded for every attempt that
                                // reaches this point.
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Chat")
                                        .setAction("msg")
                                        .setLabel("click")
                                        .build());
                                RoosterConnection.sendChatMessage(chatMessage, getPreferenceName());
                                // Clearing the field right after the hand-off keeps the same text
                                // from being sent twice by a second tap.
                                etMessage.setText("");
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Chat is out Of Service", Toast.LENGTH_LONG).show();

                    }
                    break;
                case R.id.img_btn_emoji:
                    // Switches between the emoji popup and the keyboard. The shown and dismiss
                    // listeners built in setUpEmojiPopup swap this button's icon to match.
                    emojiPopup.toggle();
                    break;
            }


        }
    };
    CircleImageView iv_country_flag1, iv_country_flag2;
    TextView tv_runneed, tv_run_wck, tv_target, tv_req_rr, tv_overs, tv_country_name_1, tv_country_name_2, tv_targetScore, tv_message;
    ImageView ibSend, img_btn_emoji;
    /**
     * Flag ids that setAllData picks from the team codes. A value of 0 means no flag image is
     * loaded into that slot.
     */
    int iv_country_id1, iv_country_id2;
    ViewGroup rootView;
    /**
     * Kept as a field so the button listener inside showNameDialog can dismiss the dialog after a
     * name is saved.
     */
    AlertDialog alertDialog;
    /**
     * Set only in setAllData, from the intent's max_ball extra. A "null" string gives 0.
     */
    int Total_ball = 0;
    com.vanniktech.emoji.EmojiPopup emojiPopup;
    ImageLoader mImageLoader;

    public ListView listConversation;
    public ChatAdapter adapter;
    public boolean adVisVer;
    public String matchId;

    /**
     * Factory that stores the page number in the fragment's arguments. Android restores those
     * arguments when it recreates the fragment.
     */
    public static ChatFragment create(int pageNumber) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RoosterConnection keeps a single static slot for each callback, so whichever fragment
        // registered last receives the chat and score updates. Registration happens here, before
        // any view or adapter exists.
        RoosterConnection.chatListCallback = this;
        RoosterConnection.liveScoreCall = this;
        mImageLoader = VolleySingleton.getInstance(getContext()).getImageLoader();
        // This must be non-null before showData() runs, because lastPopupOver.equalsIgnoreCase() is
        // called there. The seed differs from any real "over" value seen so far, so the first
        // matching record can trigger a popup.
        lastPopupOver = "a";
        // Fetches the app-wide analytics tracker, names this screen for it, and records one screen
        // view each time the fragment is created.
        mTracker = ((MyApplication) getActivity().getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("ChatFragement");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Order matters here: setAllData and showData write into the views that init looks up.
        // Calling either one before init would hit null view fields.
        init(view);
        // The intent extras are read only on the first use in this process. After that, the
        // statics keep whatever the previous instance or showData left in them.
        if (season_key == null) {
            season_key = getActivity().getIntent().getExtras().getString("season_key");
            match_type = getActivity().getIntent().getExtras().getString("match_type");
            max_ball = getActivity().getIntent().getExtras().getString("max_ball");
            title = getActivity().getIntent().getExtras().getString("match_name");
            short_country_name_a = getActivity().getIntent().getExtras().getString("team1");
            short_country_name_b = getActivity().getIntent().getExtras().getString("team2");
            full_teamA = getActivity().getIntent().getExtras().getString("teamfull1");
            full_teamB = getActivity().getIntent().getExtras().getString("teamfull2");
        }
        setAllData();
        // Replays the last cached score response so the header is filled before any live update
        // arrives.
        showData(getPreferenceMessage());
        return view;
    }


    /**
     * Looks up every view, attaches the click listener, and builds a new adapter over the shared
     * static message list. It also sets etMessage, which setUpEmojiPopup needs.
     */
    void init(final View view) {
        listConversation = (ListView) view.findViewById(R.id.chatelist);
        etMessage = (EmojiEditText) view.findViewById(R.id.chat_et_send_message);
        ibSend = (ImageView) view.findViewById(R.id.chat_ib_post);
        ibSend.setOnClickListener(onclick);
        img_btn_emoji = (ImageView) view.findViewById(R.id.img_btn_emoji);
        img_btn_emoji.setOnClickListener(onclick);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_country_name_1 = (TextView) view.findViewById(R.id.otvTeam1);
        tv_country_name_2 = (TextView) view.findViewById(R.id.otvTeam2);
        tv_runneed = (TextView) view.findViewById(R.id.tv_run_need);
        tv_run_wck = (TextView) view.findViewById(R.id.tv_run_wck);
        tv_req_rr = (TextView) view.findViewById(R.id.tv_rur_rate);
        tv_overs = (TextView) view.findViewById(R.id.tv_overs);
        iv_country_flag1 = (CircleImageView) view.findViewById(R.id.imgTeam1);
        iv_country_flag2 = (CircleImageView) view.findViewById(R.id.imgTeam2);
        tv_target = (TextView) view.findViewById(R.id.tv_targets);
        tv_targetScore = (TextView) view.findViewById(R.id.otvTeam2Overs);
        // A new adapter is made for each view. updateChatList only notifies the adapter held in
        // this field.
        adapter = new ChatAdapter(getContext(), chatMessages);
        listConversation.setAdapter(adapter);
        rootView = (ViewGroup) getActivity().findViewById(R.id.ll_main);
        // This must come after etMessage is assigned above, because the popup is built for that
        // field.
        setUpEmojiPopup(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers in case another instance took the static callback slots while this one was
        // paused.
        RoosterConnection.chatListCallback = this;
        RoosterConnection.liveScoreCall = this;
        // Builds a fresh popup from the current root view, which replaces the one created in init.
        setUpEmojiPopup(getView());
        // onResume already runs on the UI thread, so runOnUiThread runs this at once. On first
        // display the cached response is processed twice. The second pass sees an unchanged over
        // value, so it does not show the popup again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showData(getPreferenceMessage());
            }
        });

    }

    /**
     * Over value of the last record that was checked for a popup. Both the compare and the update
     * happen in showData.
     */
    String lastPopupOver;

    /**
     * Parses a score response and walks its data array. For each record that belongs to the
     * selected match, it updates the header, the commentary line and the over-change popup. Every
     * step runs inside one try block.
     */
    private void showData(String response) {
        try {
            // An empty or malformed string throws in the JSONObject constructor. The catch below
            // logs it, and nothing on screen changes.
            JSONObject jsonObj = new JSONObject(response);
            // Records are processed only when the status field reads "true", compared without
            // regard to case.
            if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                Log.d("VIRAL LOOP", "" + jsonObj.getString("status"));
                JSONArray scoreRecords = jsonObj.getJSONArray("data");
                for (int i = 0; i < scoreRecords.length(); i++) {
                    JSONObject scoreJson = scoreRecords.getJSONObject(i);
                    // pickMatchFromNextRecord is a one-shot flag. The first record seen while it is set
                    // decides matchId and copies that match's details from
                    // LoadingActivity.liveMatches. Clearing the flag stops later records from
                    // overriding that choice.
                    if (pickMatchFromNextRecord) {
                        pickMatchFromNextRecord = false;
                        // matchId is taken from the first record seen, whether or not any live
                        // match lists it.
                        matchId = scoreJson.getString("match_id").trim();
                        // The loop runs over every live match without stopping early. If several
                        // entries share the id, the last one wins. If none does, the previous
                        // statics stay as they were. Each hit refreshes the header through
                        // setAllData.
                        for (LiveMatchModel li : LoadingActivity.liveMatches) {
                            if (scoreJson.getString("match_id").trim().equals(li.getMatch_id())) {
                                season_key = li.getKey();
                                match_type = li.getFormat();
                                max_ball = li.getMax_ball();
                                title = li.getTitle();
                                short_country_name_a = li.getTeam_a_short_name();
                                short_country_name_b = li.getTeam_b_short_name();
                                full_teamA = li.getTeamA();
                                full_teamB = li.getTeamB();
                                setAllData();
                            }
                        }
                    }
                    // Only records whose match_id equals the selected season_key, ignoring case,
                    // affect the screen. Any other record is skipped entirely.
                    if (scoreJson.getString("match_id").trim().equalsIgnoreCase(season_key)) {
                        // With org.json, a JSON null reads back as the string "null" through
                        // getString. That is why every field here is compared against "null".
                        if (!scoreJson.getString("team_name").equalsIgnoreCase("null")) {
                            // When the record is for team A, its score goes in the top row and the
                            // target goes in the bottom row. For any other team name the two rows
                            // swap roles.
                            if (scoreJson.getString("team_name").equalsIgnoreCase(full_teamA)) {
                                if (scoreJson.getString("run").equalsIgnoreCase("null") || scoreJson.getString("wicket").equalsIgnoreCase("null")) {
                                    tv_run_wck.setText("");
                                } else {
                                    // For example, run "145" and wicket "3" show as "145/3", and
                                    // an over of "17.2" shows below as "(17.2)".
                                    tv_run_wck.setText(scoreJson.getString("run") + "/" + scoreJson.getString("wicket"));
                                }
                                if (scoreJson.getString("over").equalsIgnoreCase("null")) {
                                    tv_overs.setText("");
                                } else {
                                    tv_overs.setText("(" + scoreJson.getString("over") + ")");
                                }
                                if (scoreJson.getString("target").equalsIgnoreCase("null") || scoreJson.getString("target").equalsIgnoreCase("0") || scoreJson.getString("target").equalsIgnoreCase("")) {
                                    tv_target.setText("First");
                                    tv_targetScore.setText("Innings");
                                } else {
                                    // A target that is not numeric makes parseInt throw
                                    // NumberFormatException. The outer catch then stops the
                                    // processing of every later record in this response.
                                    int score = Integer.parseInt(scoreJson.getString("target"));
                                    tv_target.setText("Target");
                                    tv_targetScore.setText("" + score);
                                }

                            } else {
                                // Same layout with the rows swapped: the other team's score goes
                                // in tv_target and tv_targetScore, and the target text goes in the
                                // top row.
                                if (scoreJson.getString("run").equalsIgnoreCase("null") || scoreJson.getString("wicket").equalsIgnoreCase("null")) {
                                    tv_target.setText("");
                                } else {
                                    tv_target.setText(scoreJson.getString("run") + "/" + scoreJson.getString("wicket"));
                                }
                                if (scoreJson.getString("over").equalsIgnoreCase("null")) {
                                    tv_targetScore.setText("");
                                } else {
                                    tv_targetScore.setText("(" + scoreJson.getString("over") + ")");
                                }
                                // As in the branch above, a null, "0" or empty target all show
                                // "First Innings".
                                if (scoreJson.getString("target").equalsIgnoreCase("null") || scoreJson.getString("target").equalsIgnoreCase("0") || scoreJson.getString("target").equalsIgnoreCase("")) {
                                    tv_run_wck.setText("First");
                                    tv_overs.setText("Innings");
                                } else {
                                    int score = Integer.parseInt(scoreJson.getString("target"));
                                    tv_run_wck.setText("Target");
                                    tv_overs.setText("" + score);
                                }
                            }
                        }
                        // The commentary line is updated even when team_name is "null", as long as
                        // the match matches.
                        String text = scoreJson.getString("message");
                        if (text != null) {
                            // The check is case-sensitive. "Live score" is shown, while "live
                            // score" is filtered out because it contains "live".
                            if (!text.contains("cricket") && !text.contains("live") && !text.contains("update")) {
                                tv_message.setText(text);
                            }
                        }
                        // The popup check runs only when the over value differs from the last one
                        // seen. lastPopupOver is updated even when no keyword matches, so each
                        // over value is checked once.
                        if (!lastPopupOver.equalsIgnoreCase(scoreJson.getString("over"))) {
                            lastPopupOver = scoreJson.getString("over");
                            Log.d("~~score>>>", scoreJson.getString("message"));
                            // The keywords are tested in this order, each one case-sensitive, and
                            // only the first match shows a dialog. A message containing both
                            // "Four" and "Wicket" shows only the four graphic.
                            if (scoreJson.getString("message").contains("six")) {
                                // Each dialog gets its graphic from the constructor, a transparent
                                // window background so only the graphic is visible, and the
                                // MyAnimation window animation, all set before show().
                                DilogPackage cdd = new DilogPackage(getActivity(), R.drawable.sixlogo);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cdd.show();
                            } else if (scoreJson.getString("message").contains("Four")) {
                                DilogPackage cdd = new DilogPackage(getActivity(), R.drawable.fourlogo);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cdd.show();
                            } else if (scoreJson.getString("message").contains("Wide")) {
                                DilogPackage cdd = new DilogPackage(getActivity(), R.drawable.widelogo);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cdd.show();
                            } else if (scoreJson.getString("message").contains("Wicket")) {
                                DilogPackage cdd = new DilogPackage(getActivity(), R.drawable.wicketlogo);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cdd.show();
                            } else if (scoreJson.getString("message").contains("no ball")) {
                                DilogPackage cdd = new DilogPackage(getActivity(), R.drawable.noballlogo);
                                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                cdd.getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
                                cdd.show();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON, parsing or view error ends the whole response here, after the stack trace
            // is printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the last cached score response stored under "msg" in the "messages" preferences. It
     * returns an empty string when nothing has been saved.
     */
    private String getPreferenceMessage() {
        SharedPreferences preferences = getActivity().getSharedPreferences("messages", Context.MODE_PRIVATE);
        return preferences.getString("msg", "");
    }

    /**
     * Builds an emoji popup for etMessage anchored at the given root view. Only the shown and
     * dismiss listeners change anything, by swapping the toggle button's icon. The other listeners
     * only log.
     */
    private void setUpEmojiPopup(View view) {
        emojiPopup = com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(view).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
                Log.d(">>", "Clicked on Backspace");
            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(EmojiImageView imageView, Emoji emoji) {
                Log.d(">>>", "Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                // While the popup is open, the button shows a keyboard icon, so tapping it again
                // switches back to the keyboard.
                img_btn_emoji.setImageResource(R.drawable.icon_keyboard);
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(final int keyBoardHeight) {
                Log.d(">>", "Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                img_btn_emoji.setImageResource(R.drawable.emoji_ios_category_people);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                Log.d(">>", "Closed soft keyboard");
            }
        }).build(etMessage);
    }

    /**
     * Created on the first setAllData call and released in onDestroy.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    public void onDestroy() {
        // Null when setAllData never ran, for example if the view was never created.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * Fills the team names and flags, hides the required-rate view for Test matches, makes sure
     * the wake lock is held, and sets Total_ball. It runs from onCreateView and again whenever
     * showData picks a match.
     */
    public void setAllData() {
        // teamCode holds short_country_name_a on the first pass and short_country_name_b on the
        // second.
        String teamCode = short_country_name_a;
        tv_country_name_1.setText(full_teamA);
        tv_country_name_2.setText(full_teamB);
        // The loop makes two passes. Pass 0 switches on short_country_name_a, then teamCode becomes
        // short_country_name_b for pass 1. The inner check decides the slot. For example, a="IND"
        // and b="AUS" give id1=2 on pass 0 and id2=4 on pass 1.
        for (int i = 0; i < 2; i++) {

            // The case labels match exactly, while the slot test inside each case ignores case. A
            // null code throws NullPointerException from the switch. Ids are not reset beforehand,
            // so a slot that no pass writes keeps its earlier value.
            switch (teamCode) {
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


                // Women's codes map to the same ids as the men's codes, so both sides share one
                // flag image.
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
                // An unknown code clears both ids and puts the placeholder in both flags. This
                // applies even on pass 1, after pass 0 has already handled team A.
                default:
                    iv_country_id1 = 0;
                    iv_country_id2 = 0;
                    iv_country_flag1.setImageResource(R.drawable.placeholder);
                    iv_country_flag2.setImageResource(R.drawable.placeholder);

            }
            // When both codes are the same, the slot test still looks at team A, so pass 1 writes
            // id1 again and id2 is left untouched.
            teamCode = short_country_name_b;
            // Pass 0 loads only flag 1 and pass 1 loads only flag 2. An id of 0 skips the network
            // load and leaves whatever image is already there.
            if (i == 0) {
                if (iv_country_id1 != 0) {
                    // The id replaces the {teamId} token in the URL template. IND, for example,
                    // yields team_2_50.png. Picasso shows the placeholder while loading and also
                    // uses it when the load fails.
                    String url = ("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}", iv_country_id1 + ""));
                    Picasso.with(getContext()).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(iv_country_flag1);
                }
            } else {
                if (iv_country_id2 != 0) {
                    String url = ("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}", iv_country_id2 + ""));
                    Picasso.with(getContext()).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(iv_country_flag2);
                }
            }
        }
        // Once the view is hidden here, nothing in this code makes it visible again, even if a
        // later match is not a Test.
        if (match_type.equalsIgnoreCase("test")) {
            tv_req_rr.setVisibility(View.GONE);
        }
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held. acquire()
        // with no timeout holds it until release(). One lock is acquired by the first call, the
        // later calls from showData() keep it, and onDestroy releases it.
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
        }
        // This reads the intent's max_ball extra rather than the static max_ball field. A value
        // that is neither "null" nor numeric throws NumberFormatException.
        if (getActivity().getIntent().getExtras().getString("max_ball").equalsIgnoreCase("null")) {
            Total_ball = 0;
        } else {
            Total_ball = Integer.parseInt(getActivity().getIntent().getExtras().getString("max_ball"));
        }
    }

    /**
     * Shows a dialog with a custom layout that asks for a chat name. The button saves a non-empty
     * name through setPreferenceName and closes the dialog through the alertDialog field. An empty
     * entry only shows a toast and leaves the dialog open.
     */
    public void showNameDialog() {
        Log.d("~~~~~~>>>", "onClick: >>>>>>>>>333333" );
        // The layout is inflated with no parent because AlertDialog.Builder.setView attaches it
        // later.
        View promptsView = LayoutInflater.from(getContext()).inflate(R.layout.chatedialog_layout, null);
        //Building dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(promptsView);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.chat_name);
        final Button button=(Button) promptsView.findViewById(R.id.chateBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String chatName = "" + userInput.getText();
                // The "" + concatenation turns the Editable into a String. Whitespace-only input
                // is not empty, so it is saved as a name.
                if (!TextUtils.isEmpty(chatName)) {
                    setPreferenceName(chatName);
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Field is EMPTY!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // alertDialog must be assigned before any button click, and creating it before show()
        // guarantees that.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * This is a non-static inner class, so it uses the enclosing fragment's setPreferenceName().
     * Unlike showNameDialog(), it saves only while connection0 is true, and it does not dismiss itself.
     */
    public class ChateNameDialog extends DialogFragment {
        /**
         * Assigned in onCreateView and read by DoneAction when the button is clicked.
         */
        EditText editText;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.chatedialog_layout, container, false);
            getDialog().setTitle("Sample");
            editText = (EditText) rootView.findViewById(R.id.chat_name);
            Button button = (Button) rootView.findViewById(R.id.chateBtn);
            button.setOnClickListener(DoneAction);
            return rootView;
        }

        View.OnClickListener DoneAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike showNameDialog, this dialog saves nothing while the chat connection flag
                // is false.
                if (RoosterConnection.connection0) {

                    String name = "" + editText.getText();


                    if (!TextUtils.isEmpty(name)) {
                        setPreferenceName(name);
                    } else {
                        Toast.makeText(getActivity(), "Field is EMPTY!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Chat is out Of Service", Toast.LENGTH_LONG).show();

                }
            }
        };

    }

    /**
     * Score updates can arrive on a connection thread, and showData touches views, so the work is
     * posted to the UI thread.
     */
    @Override
    public void updateScoreList(final String scoreUpdate) {
        // A fragment no longer attached has no activity: the update is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showData(scoreUpdate);
            }
        });
    }

    /**
     * apply() updates the in-memory preferences right away and writes to disk in the background. A
     * getPreferenceName call straight after therefore already sees the new name.
     */
    public void setPreferenceName(String name) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("chatname", Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * An empty string means no name has been saved. The send path treats that as the cue to ask
     * for one.
     */
    public String getPreferenceName() {
        SharedPreferences prefs = getContext().getSharedPreferences("chatname", Context.MODE_PRIVATE);
        return prefs.getString("name", "");
    }

    /**
     * Adds an incoming message to the shared static list and refreshes the adapter. Because
     * registration happens in onCreate, this can run before init has created an adapter.
     */
    @Override
    public void updateChatList(final ChatMessage vo) {
        // Called on Smack's thread: the list changes on the UI thread together with the adapter's
        // notification, as a layout in between throws IllegalStateException.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The list is capped at 100 entries. Once it holds 100, the oldest entry at index 0 is
            // removed before the new one is considered, so it never grows past 100. The removal also
            // happens when the new message ends up not being added. A message whose id is already
            // listed is not added again.
            boolean listed = false;
            // The loop compares message text with equals against every entry and never stops
            // early. A message whose text is null never counts as listed, so it is always added.
            for (ChatMessage m : chatMessages) {
                listed |= vo.getMessage() != null && vo.getMessage().equals(m.getMessage());
            }
            if (chatMessages.size() < 100) {
                if (!listed) {
                    chatMessages.add(vo);
                }
            } else {
                chatMessages.remove(0);
                if (!listed) {
                    chatMessages.add(vo);
                }
            }
            // adapter is null until init runs. Messages that arrive earlier are still kept in the
            // static list and appear once an adapter is built over it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
