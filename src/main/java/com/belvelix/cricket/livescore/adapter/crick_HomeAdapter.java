/*
 * Builds a fixed home menu of four cards: fixtures, results, standings and news. Tapping a card
 * shows a splash dialog and fetches that section's JSON on an IO thread through RemoteDataFetcher.
 * The result comes back on the main thread, where one of the receive methods parses it with Gson,
 * stores the model in SharedData and opens the matching activity. All four cards and every
 * receiver share the single progress field. The receivers and errorToast each dismiss whatever
 * dialog that field holds when a response or error arrives.
 */
package com.belvelix.cricket.livescore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.RemoteDataFetcher;
import com.belvelix.cricket.livescore.SplashDialog;
import com.belvelix.cricket.livescore.crick_FixturesActivity;
import com.belvelix.cricket.livescore.crick_NewsActivity;
import com.belvelix.cricket.livescore.crick_ResultActivity;
import com.belvelix.cricket.livescore.crick_StandingsActivity;
import com.belvelix.data.ResultMatches;
import com.belvelix.data.fixtures.Schedule;
import com.belvelix.data.news.News;
import com.belvelix.data.standing.PointTableSeries;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class crick_HomeAdapter extends RecyclerView.Adapter<crick_HomeAdapter.ContactViewHolder> {


    /**
     * Used for assets, dialogs, toasts and starting activities, so it must be a live Activity, not
     * just any Context.
     */
    public Activity mactivity;
    Tracker tracker;

    public crick_HomeAdapter(Activity activity, RecyclerView recyclerView) {
        mactivity = activity;
        // The cast requires the activity's Application to be MyApplication; any other Application
        // class fails here with a ClassCastException at construction.
        tracker = ((MyApplication) mactivity.getApplication()).getTracker(
                MyApplication.TrackerType.APP_TRACKER);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four to match the branches for positions 0 to 3 in
        // onBindViewHolder. Adding a card means changing both places, or a position falls through
        // with a blank title and no click action.
        return 4;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {

        // The font is loaded from assets on every bind, so the file must be present under that
        // exact name in the assets folder.
        Typeface robotoCond = Typeface.createFromAsset(mactivity.getAssets(),
                "RobotoCondensed-Bold.ttf");
        holder.titleView.setTypeface(robotoCond);
        // Each branch sets the title, icon and click listener together. On rebind the listener is
        // replaced, so a recycled holder never keeps another card's action.
        if (position == 0) {
            holder.titleView.setText("FIXTURES");
            holder.imageView.setImageResource(R.drawable.crick_schedule);
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog goes into the shared progress field before the request starts,
                    // because the receivers and errorToast dismiss it through that field. It is not
                    // cancelable, so the user cannot close it while the request runs.
                    progress = new SplashDialog(mactivity);
                    progress.setCancelable(false);
                    progress.show();
                    // Calendar endpoint whose body receiveSchedule parses as a single Schedule
                    // object.
                    String url = "http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json";

                    RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(
                            mactivity, url);
                    // A new CompositeDisposable is made per tap. It is final so the anonymous
                    // observer can dispose it from onComplete.
                    final CompositeDisposable disposables = new CompositeDisposable();
                    // subscribeOn(io) keeps the network read off the UI thread.
                    // observeOn(mainThread) is needed because every callback touches views: it
                    // dismisses the dialog, shows toasts or starts activities.
                    disposables.add(remoteDataFetcher
                            .createObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String value) {
                                    // Every emitted body goes through parse, store and navigate.
                                    // For each emission the dialog is dismissed and the next
                                    // screen is opened.
                                    receiveSchedule(value);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // A failed fetch only closes the dialog and shows the error
                                    // text; nothing is stored in SharedData.
                                    errorToast(t);

                                }

                                @Override
                                public void onComplete() {
                                    Log.d("", "Completed");
                                    // Disposing after completion releases the subscription held by
                                    // this tap's container.
                                    disposables.dispose();
                                }
                            }));
                }
            });

        } else if (position == 1) {
            holder.titleView.setText("RESULTS");
            holder.imageView.setImageResource(R.drawable.crick_results);
            // Same flow as the fixtures card; only the endpoint and the receiver differ.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    progress = new SplashDialog(mactivity);
                    progress.setCancelable(false);
                    progress.show();
                    // Archive endpoint. receiveResults expects its body to be a top-level JSON
                    // array, not an object.
                    String url = "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json";

                    RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(
                            mactivity, url);
                    final CompositeDisposable disposables = new CompositeDisposable();
                    disposables.add(remoteDataFetcher
                            .createObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String value) {
                                    // The array is mapped element by element into a list of
                                    // ResultMatches.
                                    receiveResults(value);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    errorToast(t);

                                }

                                @Override
                                public void onComplete() {
                                    Log.d("", "Completed");
                                    disposables.dispose();
                                }
                            }));
                }
            });
        } else if (position == 2) {
            holder.titleView.setText("STANDINGS");
            holder.imageView.setImageResource(R.drawable.crick_pointtable);
            // Same flow again, feeding the points-table receiver.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    progress = new SplashDialog(mactivity);
                    progress.setCancelable(false);
                    progress.show();
                    String url = "http://mapps.cricbuzz.com/cricbuzz-android/series/points_table";

                    RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(
                            mactivity, url);
                    final CompositeDisposable disposables = new CompositeDisposable();
                    disposables.add(remoteDataFetcher
                            .createObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String value) {
                                    // On success this leads to crick_StandingsActivity, which
                                    // reads the table from SharedData.
                                    receivePointsTable(value);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    errorToast(t);

                                }

                                @Override
                                public void onComplete() {
                                    Log.d("", "Completed");
                                    disposables.dispose();

                                }
                            }));
                }
            });
        } else if (position == 3) {
            holder.titleView.setText("NEWS");
            holder.imageView.setImageResource(R.drawable.crick_news);
            // The news card follows the same flow as the other three.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    progress = new SplashDialog(mactivity);
                    progress.setCancelable(false);
                    progress.show();
                    String url = "http://mapps.cricbuzz.com/cricbuzz-android/news/index";

                    RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(
                            mactivity, url);
                    final CompositeDisposable disposables = new CompositeDisposable();
                    disposables.add(remoteDataFetcher
                            .createObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String value) {
                                    // The body is parsed as one News object and handed on through
                                    // SharedData.
                                    receiveNews(value);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    errorToast(t);

                                }

                                @Override
                                public void onComplete() {
                                    Log.d("", "Completed");
                                    disposables.dispose();
                                }
                            }));
                }
            });
        }
    }

    /**
     * Holds the dialog from the most recent tap. The receivers dismiss it, and errorToast first
     * checks it for null.
     */
    SplashDialog progress;

    /**
     * The dialog is dismissed first, inside the try, so it closes even when parsing fails. Any
     * exception, malformed JSON included, is only logged: the user stays on the home screen with
     * no message.
     */
    private void receivePointsTable(String value) {
        Gson gson = new Gson();
        try {
            progress.dismiss();
            PointTableSeries result = gson.fromJson(value, PointTableSeries.class);
            // The model travels to the next screen through SharedData, not through an Intent
            // extra. It must be stored before startActivity so the new activity finds it.
            SharedData.setPointsTable(result);
            mactivity.startActivity(new Intent(mactivity,
                    crick_StandingsActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as receivePointsTable: dismiss, parse one Schedule, store it, then open
     * crick_FixturesActivity.
     */
    private void receiveSchedule(String value) {
        Gson gson = new Gson();
        try {
            progress.dismiss();
            Schedule result = gson.fromJson(value, Schedule.class);
            SharedData.setSchedule(result);
            mactivity.startActivity(new Intent(mactivity,
                    crick_FixturesActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the throwable's toString(), meaning its class name and message, for example
     * "java.net.UnknownHostException: ..." when the host cannot be resolved.
     */
    private void errorToast(Throwable t) {
        if (progress != null) {
            progress.dismiss();
        }
        Toast.makeText(mactivity, t.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Parses the body as a JsonArray and converts each element on its own. If the top level is an
     * object instead, getAsJsonArray throws IllegalStateException, and the generic catch swallows
     * it. Example: "[{...},{...}]" gives a list of two ResultMatches. An empty array "[]" gives an
     * empty list, and the results screen still opens.
     */
    private void receiveResults(String value) {

        Gson gson = new Gson();
        try {
            progress.dismiss();

            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(value).getAsJsonArray();
            List<ResultMatches> list = new ArrayList<ResultMatches>();

            for (JsonElement child : array) {

                // Each element is deserialized separately, so one malformed element aborts the
                // whole list through the catch below.
                list.add(gson.fromJson(child, ResultMatches.class));
            }
            // The list is stored only after every element has parsed.
            SharedData.setResultMatches(list);
            mactivity.startActivity(new Intent(mactivity,
                    crick_ResultActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole body as one News object. Failure leaves SharedData unchanged and opens
     * nothing.
     */
    private void receiveNews(String value) {
        Gson gson = new Gson();
        try {
            progress.dismiss();
            News news = gson.fromJson(value, News.class);
            SharedData.setNews(news);
            mactivity.startActivity(new Intent(mactivity,
                    crick_NewsActivity.class));

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to itself; the parent is
     * passed only so layout params resolve.
     */
    @Override
    public crick_HomeAdapter.ContactViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.crick_home_card, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    /**
     * Looks up the title, icon and clickable card container once per inflated view, so
     * onBindViewHolder never searches the view tree.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;
        protected ImageView imageView;
        protected LinearLayout cardLayout;

        public ContactViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.crick_tv_1);
            imageView = (ImageView) v.findViewById(R.id.crick_img_1);
            cardLayout = (LinearLayout) v.findViewById(R.id.crick_ll1);
        }
    }
}
