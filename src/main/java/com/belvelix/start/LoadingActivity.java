/*
 * Shows a splash screen with a spinner while two network requests run. A POST collects the matches
 * whose status is "started" into liveMatches. A GET reads a remote config that supplies the
 * expected version, the match index token and several ad and league values. Three flags record the
 * match list, the connectivity check done in onCreate and the update check; each request callback
 * sets its flag and then relaunches this activity's own intent with startActivityForResult, which
 * brings control to onActivityResult. There, once all three flags are true, the chosen match's
 * fields go as extras to crick_MainActivity and this screen finishes.
 */
package com.belvelix.start;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.belvelix.cricket.livescore.ApiConstants;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.servisess.RoosterConnectionService;
import com.belvelix.ui.LiveMatchModel;
import com.belvelix.ui.NetWorkCheck;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadingActivity extends Activity {

    /**
     * Holds only the started matches from the match response. It is recreated empty in every
     * onCreate, so a new instance drops the previous list, and being static it outlives this
     * activity.
     */
    public static List<LiveMatchModel> liveMatches;
    public  AVLoadingIndicatorView loadingIndicator;

    /**
     * Set once the match response parses without an exception, even when its top-level status is
     * not "true" and the list is left as it was.
     */
    boolean resultsLoaded = false;
    boolean networkChecked = false;
    /**
     * Set when the remote version is not newer than the installed one, when the config request
     * fails, or when either button of the update dialog is pressed.
     */
    boolean updateChecked = false;

    /**
     * Index into liveMatches taken from the config's "token" field. It must be below the number of
     * started matches; with 3 started matches only 0 to 2 are valid, and anything else keeps the
     * main screen closed with a message.
     */
    int token;

    /**
     * Application context, used for the toasts shown from request callbacks.
     */
    Context appContext;

    /**
     * Filled from the config response in this order. If the config request fails, each keeps its
     * earlier value (0 or null on the first run). Reading stops at the first absent key, so that
     * field and the ones after it also keep their earlier values.
     */
    public static int adsToken;
    public static int adsOpen;
    public static int iplToken;
    public static String iplMessage;
    public static String iplUrl;
    /**
     * A new receiver is created in each onResume and unregistered in onPause, so registrations
     * stay paired.
     */
    private BroadcastReceiver uiReceiver;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crick_activity_loading);

        appContext = getApplicationContext();

        // The list must exist before fetchData, because the match callback clears and fills it.
        liveMatches = new ArrayList<>();
        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi);
        loadingIndicator.show();
        // Both requests are queued before the connectivity test below, so they are sent whatever
        // its outcome.
        fetchData();

        Typeface face = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
        TextView txt = (TextView) findViewById(R.id.crick_tv);
        txt.setTypeface(face);

        // networkChecked turns true only when the device is connected and NetWorkCheck.noVpn
        // is set. In every other case the gate in onActivityResult never opens.
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(getApplicationContext());
        if (connectivityChecker.isConnected())
        {
            if(NetWorkCheck.noVpn)
            {
                try
                {
                    networkChecked = true;

                }
                catch (Exception e) {}
            }
        }
        else
        {
            networkChecked = false;

            ContextThemeWrapper contextThemeWrapper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ContextThemeWrapper(LoadingActivity.this, R.style.Dialog): new ContextThemeWrapper(LoadingActivity.this, R.style.Dialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
            // The dialog cannot be cancelled, so the user must choose. OK opens the system
            // settings and finishes this screen; Cancel ends the whole process with
            // System.exit(0).
            builder.setMessage("This App Requires Internet Connection. Please Connect to Working Internet Connection!")
                    .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.dismiss();
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    LoadingActivity.this.finish();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    System.exit(0);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Started on every creation, regardless of the connectivity result.
        startService(new Intent(this, RoosterConnectionService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shown only when the installed versionCode is below the config's version. Both buttons set
     * updateChecked. OK opens the update page with ACTION_VIEW and finishes; Later relaunches this
     * intent with request code 4, so onActivityResult tests the gate again.
     */
    @SuppressLint("RestrictedApi")
    private void showUpdateDialog()
    {
        ContextThemeWrapper contextThemeWrapper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ContextThemeWrapper(LoadingActivity.this, R.style.Dialog): new ContextThemeWrapper(LoadingActivity.this, R.style.Dialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle("New Update Available");
        builder.setMessage("Please update your app to get new exciting features !");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                String pname = getPackageName();

                updateChecked = true;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://onelink.to/3serjw")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://onelink.to/3serjw")));
                }
                finish();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                updateChecked = true;
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                startActivityForResult(intent, 4);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver only logs when the authenticated action arrives; it changes no flag, so it
        // plays no part in opening the gate.
        uiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.belvelix.cricket.livescore.uiauthenticated":
                        Log.d("LOL>>", "Got a broadcast to show the main app window");
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvelix.cricket.livescore.uiauthenticated");
        registerReceiver(uiReceiver, filter);
    }

    /**
     * Queues both requests on the shared Volley queue and returns at once. All further work
     * happens in their callbacks, which Volley delivers on the main thread.
     */
    private void fetchData() {

        RequestQueue queue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST,
                ApiConstants.RESULTMATCH_URI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        parseMatches(resp);
                    }

                    // Expects an object with a "status" string and a "data" array. A status of
                    // "true", in any case, clears liveMatches and keeps only entries whose own
                    // status equals "started" ignoring case; entries marked started, completed and
                    // Started give a list of two. match_id, match_name, match_type, venue,
                    // match_result, team_1, team_2, max_ball and datetime are required, while the
                    // team text and image fields are optional.
                    public void parseMatches(String resp) {
                        try {
                            Log.d("LINK:", ApiConstants.RESULTMATCH_URI);
                            Log.d("", " RES : " + resp.toString());
                            JSONObject rootObject = new JSONObject(resp.toString());
                            String status = rootObject.getString("status");
                            if (status.equalsIgnoreCase("true")) {
                                liveMatches.clear();
                                JSONArray jsonArray = rootObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject matchJson = jsonArray.getJSONObject(i);
                                    String s_status = matchJson.getString("status");
                                    if (s_status.equalsIgnoreCase("started")) {
                                        LiveMatchModel model = new LiveMatchModel();
                                        model.setKey(matchJson.getString("match_id"));
                                        model.setTitle(matchJson.getString("match_name"));
                                        model.setFormat(matchJson.getString("match_type"));
                                        model.setVenue(matchJson.getString("venue"));
                                        model.setMsgs_completed(matchJson.getString("match_result"));

                                        if(matchJson.has("team_1_text")) {
                                            model.setInningsA_run(matchJson.getString("team_1_text"));
                                        }

                                        if(matchJson.has("team_2_text")) {
                                            model.setInningsB_run(matchJson.getString("team_2_text"));
                                        }

                                        JSONObject team_1 = matchJson.getJSONObject("team_1");
                                        model.setTeamA(team_1.getString("team_name"));
                                        model.setTeam_a_short_name(team_1.getString("team_shortname"));
                                        if(team_1.has("image")) {
                                            model.setImage_a(team_1.getString("image"));
                                        }

                                        JSONObject team_2 = matchJson.getJSONObject("team_2");
                                        model.setTeamB(team_2.getString("team_name"));
                                        model.setTeam_b_short_name(team_2.getString("team_shortname"));
                                        if(team_2.has("image")) {
                                            model.setImage_b(team_2.getString("image"));
                                        }
                                        model.setMax_ball(matchJson.getString("max_ball"));
                                        model.setStart_date(matchJson.getString("datetime"));
                                        liveMatches.add(model);
                                    }
                                }
                            }
                            // A missing required key jumps to the catch instead, which hides the
                            // spinner, shows a toast and leaves resultsLoaded false.
                            resultsLoaded = true;
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            // Request code 3 marks the match path; onActivityResult ignores the
                            // code and checks only the flags.
                            startActivityForResult(intent, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingIndicator.hide();
                            Toast.makeText(appContext, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A timeout or HTTP error leaves resultsLoaded false, so this instance
                        // never opens the main screen.
                        loadingIndicator.hide();
                        Toast.makeText(appContext, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                // The POST body is empty, because the returned map gets no entries.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A 5000 ms timeout with 0 retries means a single attempt; the backoff multiplier has no
        // effect when there are no retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setTag("CricketBuzz Live Line");
        queue.add(sr);

        String url = "http://config.example/cricketver/cricketbuzz.json";

        JsonObjectRequest configRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        applyVersionConfig(response);
                    }

                    // Every key is read with getInt or getString, which throw on a missing or
                    // unconvertible value. The first such failure prints the stack trace, and the
                    // fields after it keep their old values.
                    public void applyVersionConfig(JSONObject rootObject)
                    {
                        // The installed version is read first, so a missing config field leaves
                        // only the remote fields after it unread. Without a remote version,
                        // latestVersionCode stays 0 and no dialog is shown.
                        int versionCode = 0;
                        int latestVersionCode = 0;
                        try
                        {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            versionCode = pInfo.versionCode;
                            latestVersionCode = rootObject.getInt("version");
                            token = rootObject.getInt("token");
                            adsToken = rootObject.getInt("ads_token");
                            adsOpen = rootObject.getInt("ads_open");

                            iplToken = rootObject.getInt("ipl_token");
                            iplMessage = rootObject.getString("ipl_message");
                            iplUrl = rootObject.getString("ipl_url");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // With installed 12 and remote 15, 12 < 15, so the dialog opens; with 15
                        // and 15 the check passes at once. A failure reading the package info
                        // leaves both values 0, which also passes.
                        if (versionCode >= latestVersionCode)
                        {
                            updateChecked = true;
                        }
                        else
                        {
                            showUpdateDialog();
                        }

                        // Runs in both branches, so the gate is re-checked even while the dialog
                        // is up. updateChecked is still false at that point, so the gate stays
                        // shut until a button is pressed.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        startActivityForResult(intent, 4);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No config: nothing says an update is due, so the check counts as passed.
                updateChecked = true;
                // Unlike the success path, this skips setResult; the relaunch alone leads back to
                // the gate check.
                startActivityForResult(getIntent(), 4);
            }
        });

        // Uses the same singleton queue as the match request. The two responses can arrive in
        // either order, which is why each path ends at the same flag check.
        VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().add(configRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after every startActivityForResult above. It proceeds only once all three flags are
        // true, then reads the match at index token, or says there is none.
        if (resultsLoaded && networkChecked && updateChecked)
        {
            // The spinner is hidden before the index check, so it also stops when no match is
            // shown.
            loadingIndicator.hide();
            // With 2 started matches and token 2, 2 >= 2 holds, so the toast shows and this screen
            // stays open.
            if (token >= liveMatches.size()) {
                Toast.makeText(appContext, "No live match right now.", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent i = new Intent(LoadingActivity.this, crick_MainActivity.class);

            // All extras come from the same liveMatches entry. season_key carries the match_id
            // value, team1 and team2 the short names, and teamfull1 and teamfull2 the full names.
            i.putExtra("season_key", liveMatches.get(token).getKey());
            i.putExtra("max_ball", liveMatches.get(token).getMax_ball());
            i.putExtra("match_type", liveMatches.get(token).getFormat());
            i.putExtra("match_name", liveMatches.get(token).getTitle());

            i.putExtra("team1", liveMatches.get(token).getTeam_a_short_name());
            i.putExtra("team2", liveMatches.get(token).getTeam_b_short_name());

            i.putExtra("teamfull1", liveMatches.get(token).getTeamA());
            i.putExtra("teamfull2", liveMatches.get(token).getTeamB());


            /*Clear all Activities at the top of the stack */
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Finishing removes this screen, so it is not left under the main screen.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the receiver registered in the most recent onResume.
        unregisterReceiver(uiReceiver);
    }
}
