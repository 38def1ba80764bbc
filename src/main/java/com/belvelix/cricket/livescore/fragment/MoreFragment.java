/*
 * Builds a menu screen of five tappable rows: three download JSON, cache the parsed model in
 * SharedData and open a screen for it, one opens the store listing and one shares a text. A fetch
 * row shows the shared loader view, subscribes to a fresh RemoteDataFetcher observable on the io
 * scheduler and delivers the response on the main thread to one of three receiver methods. Each
 * receiver hides the loader, parses the body with Gson, stores the result and only then starts the
 * next activity; a failed request goes to errorToast instead. The loader field is the one piece of
 * state shared by the click handlers, the receivers and errorToast.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.RemoteDataFetcher;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.crick_FixturesActivity;
import com.belvelix.cricket.livescore.crick_ResultActivity;
import com.belvelix.cricket.livescore.crick_StandingsActivity;
import com.belvelix.data.ResultMatches;
import com.belvelix.data.fixtures.Schedule;
import com.belvelix.data.standing.PointTableSeries;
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

public class MoreFragment extends BaseFragment {

    /**
     * Key under which create() stores the position in the arguments Bundle.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * The position goes through setArguments because the framework restores a fragment's arguments
     * Bundle when it recreates the fragment, which constructor parameters would not survive.
     */
    public static MoreFragment create(int pos) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pos);
        MoreFragment f = new MoreFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Progress view for the three fetch rows; the receivers and errorToast are the only places
     * that hide it after a tap shows it.
     */
    LinearLayout loader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_more, container, false);
       LinearLayout resultre=(LinearLayout) view.findViewById(R.id.resultre);
        final LinearLayout fixture=(LinearLayout) view.findViewById(R.id.fixture);
        LinearLayout ranking=(LinearLayout) view.findViewById(R.id.ranking);
        LinearLayout rate=(LinearLayout) view.findViewById(R.id.rate);
        LinearLayout share=(LinearLayout) view.findViewById(R.id.share);
        loader=(LinearLayout)view.findViewById(R.id.avilen);
        // Hidden until a row is tapped; each receiver, or errorToast, hides it again once the fetch ends.
        loader.setVisibility(View.GONE);
        resultre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                    // A new fetcher and a new disposable container are created on every tap, so
                    // repeated taps start independent requests.
                    RemoteDataFetcher fetcher = new RemoteDataFetcher(getActivity(), "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json");
                final CompositeDisposable disposable = new CompositeDisposable();
                    // subscribeOn(io) keeps the download off the main thread;
                    // observeOn(mainThread) is needed because the receivers change view visibility
                    // and start activities, which must run on the UI thread.
                    disposable.add(
                            fetcher.createObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(
                                            new DisposableObserver<String>() {

                                                @Override
                                                public void onNext(String s) {
                                                    mRemoteDataReceiver_results(s);
                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    errorToast(throwable);
                                                }

                                                @Override
                                                public void onComplete() {
                                                    // Completion comes after onNext, so the receiver has
                                                    // already run when this per-tap container releases
                                                    // its subscription.
                                                    disposable.dispose();
                                                }
                                            }));
                }


        });
        fixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                // Same pipeline as the results row, but the body goes to
                // mRemoteDataReceiver_schedule.
                RemoteDataFetcher fetcher = new RemoteDataFetcher(getActivity(), "http://mapps.cricbuzz.com/cbzandroid/2.0/sch_calendar.json");
                final CompositeDisposable disposable = new CompositeDisposable();
                disposable.add(
                        fetcher.createObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(
                                        new DisposableObserver<String>() {

                                            @Override
                                            public void onNext(String s) {
                                                mRemoteDataReceiver_schedule(s);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                errorToast(throwable);
                                            }

                                            @Override
                                            public void onComplete() {
                                                Log.d("","Completed");
                                                disposable.dispose();
                                            }
                                        }));
            }
        });
        ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                // Same pipeline again, feeding the points-table receiver.
                RemoteDataFetcher fetcher = new RemoteDataFetcher(getActivity(), "http://mapps.cricbuzz.com/cricbuzz-android/series/points_table");
                final CompositeDisposable disposable = new CompositeDisposable();
                disposable.add(
                        fetcher.createObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(
                                        new DisposableObserver<String>() {

                                            @Override
                                            public void onNext(String s) {
                                                mRemoteDataReceiver_point(s);
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                errorToast(throwable);
                                            }

                                            @Override
                                            public void onComplete() {
                                                Log.d("","Completed");
                                                disposable.dispose();
                                            }
                                        }));
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs an installed store app; if nothing resolves it,
                // startActivity throws ActivityNotFoundException and the catch below opens the web
                // listing instead.
                String url = "market://details?id=" + getActivity().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // NO_HISTORY keeps the store page off the back stack once the user leaves it; the
                // three flags are merged into one mask with bitwise OR before being added.
                int fl = Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                i.addFlags(fl);

                try {
                    getActivity().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Cricket Buzz");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                        "World's first app that gives cricket score, 1 ball before Live TV , detailed commentary, Live Chat and much more. Check Out on Play Store And don't forget to share\uD83C\uDFCF. Now available in Android and iOS. \n\n" +
                        "http://link.example/app");
                // createChooser shows the app picker every time instead of reusing a remembered
                // default share target.
                getActivity().startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
            return view;
    }

    /**
     * Receives the points-table JSON on the main thread. The loader is hidden first, inside the
     * try, so it disappears even when parsing fails; on any exception the trace is printed and no
     * screen opens.
     */
    private void mRemoteDataReceiver_point(String response_point) {
        Gson gson = new Gson();
        try {
            loader.setVisibility(View.GONE);
            PointTableSeries pointsTable = gson.fromJson(response_point, PointTableSeries.class);
            // The Intent below carries no extras, so this shared copy is the only data handed to
            // the standings screen and must be set before startActivity.
            SharedData.setPointsTable(pointsTable);
            getActivity().startActivity(new Intent(getActivity(), crick_StandingsActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the points receiver for the fixture calendar; crick_FixturesFragment later
     * reads this object back through SharedData.getSchedule() and filters its series and matches.
     */
    private void mRemoteDataReceiver_schedule(String response_schedule) {
        Gson gson = new Gson();
        try {
            loader.setVisibility(View.GONE);
            Schedule schedule = gson.fromJson(response_schedule, Schedule.class);
            SharedData.setSchedule(schedule);
            getActivity().startActivity(new Intent(getActivity(), crick_FixturesActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a top-level JSON array and maps each element to ResultMatches one at a time, so a
     * three-element array yields a three-item list in the same order.
     */
    private void mRemoteDataReceiver_results(String response_results) {
        Gson gson = new Gson();
        try {
            loader.setVisibility(View.GONE);
            JsonParser parser = new JsonParser();
            // If the body is a JSON object rather than an array, getAsJsonArray throws
            // IllegalStateException, which the generic catch handles; the loader is already hidden
            // and no screen opens.
            JsonArray jsonArray = parser.parse(response_results).getAsJsonArray();
            List<ResultMatches> resultMatches = new ArrayList<>();
            for (JsonElement obj : jsonArray) {
                resultMatches.add(gson.fromJson(obj, ResultMatches.class));

            }
            SharedData.setResultMatches(resultMatches);
            getActivity().startActivity(new Intent(getActivity(), crick_ResultActivity.class));

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toString() shows the exception class name followed by its message. No toast once the
     * fragment has left its activity.
     */
    private void errorToast(Throwable throwable) {
        // Hidden before the activity check, so the loader clears even when the toast is skipped.
        loader.setVisibility(View.GONE);
        if (getActivity() != null)
            Toast.makeText(getActivity(), throwable.toString(), Toast.LENGTH_LONG).show();
    }
}
