/*
 * Shows the home screen: a swipeable pager of current matches and, below it, a vertical list of
 * news stories. News is fetched once per view through an RxJava observable on the io scheduler and
 * bound on the main thread. The match pager is first filled from the match list already held in
 * SharedData. While the fragment is resumed, a scoreTask then refreshes it every 30 seconds: the
 * task downloads the list, stores it back in SharedData and rebuilds the pager. The fields list,
 * livematches, liveMatchesAdapter and index are shared by the view setup, the page listener and
 * the refresh task, and index keeps the selected page across refreshes.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.adapter.crick_LiveMatchesAdapter;
import com.belvelix.cricket.livescore.adapter.crick_NewsAdapter;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.RemoteDataFetcher;
import com.belvelix.data.CurrentMatches;
import com.belvelix.data.news.News;
import com.belvelix.start.MyApplication;
import com.belvelix.ui.OnSwipeTouchListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.android.gms.analytics.HitBuilders;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class crick_HomeFragment extends BaseFragment
{
    /**
     * Bundle key under which create() stores the page number.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    PageIndicator mIndicator;
    /**
     * Created in onResume and cancelled in onPause, so it only ticks while the fragment is
     * resumed.
     */
    Timer timer;
    ViewPager viewpager_live;
    crick_LiveMatchesAdapter liveMatchesAdapter;
    RecyclerView recList;
    AVLoadingIndicatorView avLoadingIndicatorView;
    LinearLayout headerScore;
    private Context mcontext;
    /**
     * Last match list read from SharedData; replaced after each successful refresh.
     */
    List<CurrentMatches> list;
    /**
     * Matches actually shown in the pager, in the order produced by the three selection steps.
     */
    List<CurrentMatches> livematches;
    /**
     * Position of the selected pager page, set by the page listener and read both when a tap is
     * forwarded to the adapter and when the page is restored after the adapter is replaced.
     */
    public int index;

    /**
     * Holds the news subscription so onDestroy can dispose it and stop further deliveries into
     * this fragment.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private int mPage;

    /**
     * Factory that puts the page number into the arguments Bundle, which the system keeps when it
     * re-creates the fragment.
     */
    public static crick_HomeFragment create(int page)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_HomeFragment fragment = new crick_HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Casts the application to MyApplication to get its analytics tracker; each creation sends
        // one screen-view hit under a fixed screen name.
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_homefragment");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.crick_fragment_hom, container, false);

        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // The loading spinner stays visible until the first news payload reaches onNext.
        avLoadingIndicatorView.show();
        RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(getActivity(), "http://mapps.cricbuzz.com/cricbuzz-android/news/index");
        // The fetch runs on the io scheduler and results arrive on the main thread, which onNext
        // needs because it touches views.
        compositeDisposable.add(remoteDataFetcher.createObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>()
                {
                    @Override
                    public void onNext(String newsJson)
                    {
                        Gson gson = new Gson();
                        News news;
                        try
                        {
                            // The spinner is hidden before parsing, so it also disappears when the
                            // payload fails to parse; in that case the news list stays empty.
                            avLoadingIndicatorView.hide();
                            news = gson.fromJson(newsJson,News.class);
                            // The parsed news is stored in SharedData, and the adapter reads the
                            // stories back from there.
                            SharedData.setNews(news);
                            recList.setHasFixedSize(true);
                            LinearLayoutManager llm = new LinearLayoutManager(getContext());
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            recList.setLayoutManager(llm);
                            crick_NewsAdapter cardAdapter = new crick_NewsAdapter(getContext(), recList, SharedData.getNews().getStories());
                            recList.setAdapter(cardAdapter);

                        }
                        catch (JsonSyntaxException jsonSyntaxException)
                        {
                            jsonSyntaxException.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Failures of the fetch itself arrive here and are shown as their raw text
                        // in a long toast.
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete()
                    {
                        Log.d("", "Completed");
                    }

                }));
        mcontext = getActivity().getApplicationContext();
        viewpager_live = (ViewPager) view.findViewById(R.id.crick_pager_live);
        headerScore= (LinearLayout) view.findViewById(R.id.matchview);
        // Starts from whatever match list SharedData already holds; when it is null the pager
        // starts empty until the first successful refresh.
        list=SharedData.getCurrentMatches();
        livematches= new ArrayList<CurrentMatches>();
        List<CurrentMatches> sequence = new ArrayList<>();
        // Cap for each of the preview and complete groups: 3 when no match has another state,
        // lowered to 2 as soon as one does.
        int limitofcomseq=3;

        if(list!=null)
        {
            // Step one adds, in list order and with no cap, every match whose state is neither
            // complete nor preview (compared ignoring case).
            for (int i = 0; i < list.size(); i++)
            {
                if (!list.get(i).getHeader().getMchState().equalsIgnoreCase("complete") && !list.get(i).getHeader().getMchState().equalsIgnoreCase("preview"))
                {
                    sequence.add(list.get(i));
                    limitofcomseq=2;
                }
            }
        }
        if(list!=null)
        {
            int limitdone=0;

            // Step two appends preview matches up to the cap, then step three appends complete
            // matches up to the same cap. Example: 1 match in another state, 4 preview and 5
            // complete give 1 + 2 + 2 = 5 pages; with no match in another state, the same 4 and 5
            // give 3 + 3 = 6.
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).getHeader().getMchState().equalsIgnoreCase("preview") && limitdone<limitofcomseq)
                {
                    sequence.add(list.get(i));
                    limitdone++;
                }
            }
        }
        if(list!=null) {
            int limitdone=0;
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).getHeader().getMchState().equalsIgnoreCase("complete")&& limitdone<limitofcomseq)
                {
                    sequence.add(list.get(i));
                    limitdone++;
                }
            }}
        if(sequence!=null) {
            // Copies the sequence into livematches unchanged: the loop runs from 1 and reads i-1,
            // so every element is copied once, in order.
            for (int i = 1; i <= sequence.size(); i++) {

                livematches.add(sequence.get(i-1));
            }
        }

        liveMatchesAdapter = new crick_LiveMatchesAdapter(getContext(),livematches);
        viewpager_live.setAdapter(liveMatchesAdapter);
        // Keeps every match page alive instead of only the neighbours, so swiping back and forth
        // does not rebuild the cards.
        viewpager_live.setOffscreenPageLimit(livematches.size());
        // The swipe listener detects taps and passes them to the adapter with the index of the
        // currently selected page.
        viewpager_live.setOnTouchListener(new OnSwipeTouchListener(getContext())
        {
            @Override
            public void onClick()
            {
                liveMatchesAdapter.onClick(index);
            }
        });
        viewpager_live.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                index=position;
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The indicator reads the pager's adapter, so it is bound only after setAdapter has run.
        mIndicator=(CirclePageIndicator)view.findViewById(R.id.crick_indicator);
        mIndicator.setViewPager(viewpager_live);
        // The news callback reads recList; it is delivered through the main thread, so it runs
        // after this method has returned and the field is set.
        recList = (RecyclerView) view.findViewById(R.id.crick_cardList);
        return view;
    }

    @Override
    public void onResume()
    {
        // A new Timer is made on each resume because a cancelled one cannot be reused; the first
        // tick fires at once and later ones every 30000 ms, and each tick starts a fresh
        // scoreTask.
        timer=  new Timer();
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                new scoreTask().execute("fast");
            }
        }, 0, 30000);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Stops further ticks while paused; a scoreTask that has already started still runs to the
        // end.
        timer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Disposing here drops the news subscription, so a late response is not delivered into a
        // destroyed fragment.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Joins the lines with no separator, so line breaks are lost. An empty stream gives "", and an
     * IOException is thrown on, so no partial text is returned. The reader is closed in every case,
     * which also closes the stream.
     */
    private String readStream(InputStream is) throws IOException
    {
        BufferedReader reader = null;
        String data = "";
        try
        {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = "";

            while ((line = reader.readLine()) != null)
            {
                data = data + line;
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Downloads the current match list in the background, then on the UI thread stores it and
     * rebuilds the pager with the same selection rules as onCreateView.
     */
    class scoreTask extends AsyncTask<String, Void, String>
    {
        /** The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute() */
        @Override
        protected String doInBackground(String... urls)
        {
            // Stays null if connecting or reading fails, and onPostExecute treats null as the
            // failure case.
            String output = null;

            try
            {
                final HttpURLConnection connection = (HttpURLConnection) new URL("http://ams.mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json").openConnection();
                output = readStream(connection.getInputStream());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return output;
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            if (result != null)
            {
                Gson gson = new Gson();
                // The body must be a JSON array; each element becomes one CurrentMatches object,
                // in the order sent.
                JsonElement tree = new JsonParser().parse(result);
                JsonArray data = tree.getAsJsonArray();
                List<CurrentMatches> currentmatches = new ArrayList<>();
                for (JsonElement element : data)
                {
                    currentmatches.add(gson.fromJson(element, CurrentMatches.class));
                }

                // Stored in SharedData before the rebuild, so a later onCreateView also starts
                // from the refreshed list.
                SharedData.setCurrentMatches(currentmatches);

                list=SharedData.getCurrentMatches();
                List<CurrentMatches> newItems = new ArrayList<>();
                livematches= new ArrayList<CurrentMatches>();
                List<CurrentMatches> sequence = new ArrayList<>();
                // Same selection as in onCreateView: matches in other states first, then preview
                // and complete matches, each group capped at 3, or at 2 when any match has another
                // state.
                int limitofcomseq=3;
                if(list!=null)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (!list.get(i).getHeader().getMchState().equalsIgnoreCase("complete") && !list.get(i).getHeader().getMchState().equalsIgnoreCase("preview"))
                        {
                            sequence.add(list.get(i));
                            limitofcomseq=2;
                        }
                    }
                }
                if(list!=null)
                {
                    int limitdone=0;

                    for (int i = 0; i < list.size(); i++)
                    {
                        if (list.get(i).getHeader().getMchState().equalsIgnoreCase("preview") && limitdone<limitofcomseq)
                        {
                            sequence.add(list.get(i));
                            limitdone++;
                        }
                    }
                }
                if(list!=null) {
                    int limitdone=0;
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (list.get(i).getHeader().getMchState().equalsIgnoreCase("complete")&& limitdone<limitofcomseq)
                        {
                            sequence.add(list.get(i));
                            limitdone++;
                        }
                    }}
                if(sequence!=null) {
                    for (int i = 1; i <= sequence.size(); i++) {

                        livematches.add(sequence.get(i-1));
                    }
                }

                // The adapter swap is posted to the pager's queue. setCurrentItem(index) then
                // returns to the page the user had selected, which setAdapter does not keep.
                viewpager_live.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        liveMatchesAdapter = new crick_LiveMatchesAdapter(getContext(),livematches);
                        viewpager_live.setAdapter(liveMatchesAdapter);
                        viewpager_live.setCurrentItem(index);
                    }
                });


            }
            else if (getContext() != null)
            {
                // Reached only when the fetch or the read failed, and skipped once the fragment
                // has left its activity.
                Toast.makeText(getContext(), "Something Went Wrong.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
