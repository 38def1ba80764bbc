/*
 * Backs a ViewPager with one page per current match, showing series, status, team names, flags,
 * scores and overs. The page view is built from the shared list and is itself the key object for
 * the pager. Pages are rebuilt on every data change because getItemPosition always returns
 * POSITION_NONE. Outside code calls onClick with a page index, which stores it in itemposition and
 * starts the response task. That task downloads commentary and scorecard JSON in the background,
 * then on the UI thread parses both into SharedData and opens crick_ScoresActivity. The task's
 * progress dialog lives in a shared field; onPreExecute shows it and onPostExecute dismisses it.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.SplashDialog;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.crick_ScoresActivity;
import com.belvelix.data.CurrentMatches;
import com.belvelix.data.MiniScoreCard;
import com.belvelix.data.ScoreCard;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class crick_LiveMatchesAdapter extends PagerAdapter {

    /**
     * getCount and every bind read this list directly, so it must not be null.
     */
    List<CurrentMatches> list;
    Context mContext;
    LayoutInflater mLayoutInflater;
    ImageLoader mImageLoader;
    SplashDialog progress;

    /**
     * The list is kept by reference, not copied. Changes the caller makes show up after
     * notifyMatchesChanged().
     */
    public crick_LiveMatchesAdapter(Context context,
                                    List<CurrentMatches> currentMatches) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = VolleySingleton.getInstance(mContext)
                .getImageLoader();
        this.list = currentMatches;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so identity comparison is enough to
        // match a page to its key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged. Updated scores then appear even when the match count and order are
        // unchanged.
        return POSITION_NONE;
    }

    public void notifyMatchesChanged() {
        this.notifyDataSetChanged();
    }
    /**
     * These hold names for whichever page was built last; each instantiateItem overwrites them.
     */
    String batteam;
    String bowlteam;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the most recently built page. The pager also builds neighbouring pages ahead of
        // time, so this need not be the page on screen.
        currentitemposition = position;
        View itemView = mLayoutInflater.inflate(R.layout.crick_live_item,
                container, false);
        // A tag such as "pos3" for position 3 lets a page's view be found later with
        // findViewWithTag.
        itemView.setTag("pos" + position);
        NetworkImageView team1flag = (NetworkImageView) itemView
                .findViewById(R.id.crick_img_team1_flag);
        NetworkImageView team2flag = (NetworkImageView) itemView
                .findViewById(R.id.crick_img_team2_flag);
        TextView team1 = (TextView) itemView.findViewById(R.id.crick_tv_team1);
        TextView header = (TextView) itemView.findViewById(R.id.crick_tv_header);
        TextView team1score = (TextView) itemView
                .findViewById(R.id.crick_tv_team1_score);
        TextView team1overs = (TextView) itemView
                .findViewById(R.id.crick_tv_team1_overs);
        TextView team2 = (TextView) itemView.findViewById(R.id.crick_tv_team2);
        TextView team2score = (TextView) itemView
                .findViewById(R.id.crick_tv_team2_score);
        TextView team2overs = (TextView) itemView
                .findViewById(R.id.crick_tv_team2_overs);
        TextView matchresult = (TextView) itemView
                .findViewById(R.id.crick_tv_match_result);
        TextView live = (TextView) itemView.findViewById(R.id.crick_tv_live);
        // Marquee text in a TextView only scrolls while the view is selected.
        matchresult.setSelected(true);
        // The state is compared ignoring case. The badge is only ever made visible, but every page
        // gets a freshly inflated view, so other matches keep the layout default.
        if (list.get(position).getHeader().getMchState()
                .equalsIgnoreCase("inprogress")) {
            live.setVisibility(View.VISIBLE);
        }
        // The batting side is shown on the first row. If the batting id equals team2's id, team2
        // appears first. A missing miniscore or id throws, and the catch falls back to plain
        // team1/team2 order.
        try {
            if (list.get(position).getMiniscore().getBatteamid()
                    .equals(list.get(position).getTeam1().getId())) {
                batteam = list.get(position).getTeam1().getsName();
                bowlteam = list.get(position).getTeam2().getsName();
            } else {
                batteam = list.get(position).getTeam2().getsName();
                bowlteam = list.get(position).getTeam1().getsName();
            }
            team1.setText(batteam);
            team2.setText(bowlteam);
        } catch (Exception e) {
            batteam = list.get(position).getTeam1().getsName();
            bowlteam = list.get(position).getTeam2().getsName();
            team1.setText(batteam);
            team2.setText(bowlteam);
        }
        header.setText(list.get(position).getSrs());
        matchresult.setText(list.get(position).getHeader().getStatus());
        try {
            // The team id replaces the placeholder, so id "2" yields a URL ending "team_2_50.png".
            // A null id makes replace throw, and the catch then uses the team ids in list order.
            String url1 = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}",
                    list.get(position).getMiniscore().getBatteamid());
            String url2 = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}",
                    list.get(position).getMiniscore().getBowlteamid());
            // Images load asynchronously through the shared Volley ImageLoader, which caches them
            // between pages.
            team1flag.setImageUrl(url1, mImageLoader);
            team2flag.setImageUrl(url2, mImageLoader);
        } catch (Exception e) {
            String url1 = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}",
                    list.get(position).getTeam1().getId());
            String url2 = "http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png".replace("{teamId}",
                    list.get(position).getTeam2().getId());
            team1flag.setImageUrl(url1, mImageLoader);
            team2flag.setImageUrl(url2, mImageLoader);

        }
        // An empty score or overs string shows "-/-". Overs are wrapped in brackets, so "12.3"
        // becomes "(12.3)". Any null along the way sends all four fields to "-/-".
        try {
            if (list.get(position).getMiniscore().getBatteamscore().equals("")) {
                team1score.setText("-/-");

            } else {
                team1score
                        .setText(list.get(position).getMiniscore().getBatteamscore());

            }
            if (list.get(position).getMiniscore().getBowlteamscore().equals("")) {
                team2score.setText("-/-");

            } else {
                team2score
                        .setText(list.get(position).getMiniscore().getBowlteamscore());
            }
            if (list.get(position).getMiniscore().getOvers().equals("")) {
                team1overs.setText("-/-");

            } else {
                team1overs.setText("(" + list.get(position).getMiniscore().getOvers()
                        + ")");

            }
            if (list.get(position).getMiniscore().getBowlteamovers().equals("")) {
                team2overs.setText("-/-");

            } else {
                team2overs.setText("("
                        + list.get(position).getMiniscore().getBowlteamovers() + ")");

            }
        } catch (Exception e) {
            team1score.setText("-/-");
            team2score.setText("-/-");
            team1overs.setText("-/-");
            team2overs.setText("-/-");
        }
        // PagerAdapter requires the page to be added to the container here. destroyItem removes
        // the same view.
        container.addView(itemView);
        return itemView;
    }
    /**
     * Written by onClick and read later by the task, both in doInBackground and onPostExecute.
     */
    int itemposition;

    /**
     * Only a match with a miniscore starts the download; otherwise a toast is shown. An index
     * outside the list, or a null header, throws and ends in the same toast.
     */
    public void onClick(int position) {
        try {
            itemposition = position;
            if (list.get(itemposition).getMiniscore() != null) {
                new response().execute();
            } else {
                Toast.makeText(mContext,
                        "Full Score will be available shortly",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Full Score will be available shortly",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped, which JSON tolerates. An
     * IOException partway through is thrown on, so no partial body is returned. Closing the reader
     * also closes the stream.
     */
    private String readStream(InputStream is) throws IOException {
        String body = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null)
                body += line;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return body;
    }

    int currentitemposition;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container
                .removeView((View) object);
    }

    /**
     * Makes two sequential GETs, first commentary and then scorecard, and returns the commentary
     * body. The scorecard body is kept in fullResponse.
     */
    class response extends AsyncTask<Void, Void, String> {
        String fullResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // download.
            progress = new SplashDialog(mContext);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the first request fails. fullResponse stays null if the second fails,
            // and either null leads to the error toast.
            String response = null;
            try {
                URL url = new URL(
                        "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}commentary.json".replace("{datapath}", list
                                .get(itemposition).getDatapath()));
                Log.d("~~s~>", "~~~>>>"
                        + "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}commentary.json".replace("{datapath}", list
                        .get(itemposition).getDatapath()));
                // getInputStream throws IOException for an HTTP error status, and the catch below
                // absorbs it.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                response = readStream(conn.getInputStream());
                URL url1 = new URL(
                        "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}scorecard.json".replace("{datapath}", list
                                .get(itemposition).getDatapath()));
                HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
                Log.d("~~s1~>", "~~~>>>"
                        + "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}scorecard.json".replace("{datapath}",
                        list.get(itemposition).getDatapath()));
                fullResponse = readStream(conn1.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before the result check, so the dialog closes on both success and failure.
            progress.dismiss();
            if (response != null && fullResponse != null) {
                Gson gson = new Gson();
                // The commentary body becomes the MiniScoreCard that the scores screen reads from
                // SharedData.
                SharedData.setMiniScoreCard(gson.fromJson(response, MiniScoreCard.class));
                // Numbered innings keys are renamed so they map onto ScoreCard fields
                ScoreCard fullCard = gson.fromJson(
                        fullResponse.replace("\"1\" :", "\"first\" :").replace("\"2\" :", "\"second\" :")
                                .replace("\"3\" :", "\"third\" :").replace("\"4\" :", "\"fourth\" :"), ScoreCard.class);
                SharedData.setScoreCard(fullCard);
                Intent i = new Intent(mContext, crick_ScoresActivity.class);
                // The live extra is true only for the state "inprogress", ignoring case. The
                // datapath extra identifies the match to the next screen.
                if (list.get(itemposition).getHeader().getMchState()
                        .equalsIgnoreCase("inprogress")) {
                    i.putExtra("live", true);
                } else {
                    i.putExtra("live", false);
                }
                i.putExtra("datapath", list.get(itemposition).getDatapath());
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "Error Occured!", Toast.LENGTH_LONG)
                        .show();

            }

        }

    }

}
