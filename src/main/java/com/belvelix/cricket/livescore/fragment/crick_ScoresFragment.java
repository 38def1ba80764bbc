package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.data.First;
import com.belvelix.data.ScoreCard;
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a pager of full scorecards, one tab per innings present in the shared score card, titled
 * by the batting team. The page fragments sit under this fragment's child fragment manager.
 */
public class crick_ScoresFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    private Context mContext;
    ViewPager viewPager;

    /**
     * The page number travels in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static crick_ScoresFragment create(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_ScoresFragment fragment = new crick_ScoresFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public crick_ScoresFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments throw here, so instances must come from create().
        mPage = getArguments().getInt(ARG_PAGE);

        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_scoresFragment");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.crick_fragment_viewpager, container, false);
        mContext = getActivity().getApplicationContext();

        viewPager = (ViewPager) rootView
                .findViewById(R.id.crick_pager);

        viewPager.setAdapter(new InningsPagerAdapter(getChildFragmentManager()));

        crick_SlidingScoreTabLayout scoreTabLayout = (crick_SlidingScoreTabLayout) rootView.findViewById(R.id.crick_tabs);
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "RobotoCondensed-Bold.ttf");
        scoreTabLayout.setCustomTabView(font, R.layout.crick_tab_indicator, R.id.text1);
        scoreTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.crick_indicator));
        scoreTabLayout.setDistributeEvenly(true);
        scoreTabLayout.setViewPager(viewPager);

        return rootView;
    }

    /**
     * Returns innings 1 to 4 of the shared score card, or null when that innings is not there.
     */
    static First getInnings(int number) {
        ScoreCard scoreCard = SharedData.getScoreCard();
        if (scoreCard == null || scoreCard.getInnings() == null) {
            return null;
        }
        switch (number) {
            case 1:
                return scoreCard.getInnings().getFirst();
            case 2:
                return scoreCard.getInnings().getSecond();
            case 3:
                return scoreCard.getInnings().getThird();
            case 4:
                return scoreCard.getInnings().getFourth();
        }
        return null;
    }

    public class InningsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Numbers (1 to 4) of the innings present when the adapter was built. A reload of the score
         * card rebuilds this fragment, and with it this list.
         */
        private final List<Integer> innings = new ArrayList<>();

        public InningsPagerAdapter(FragmentManager fm) {
            super(fm);
            for (int n = 1; n <= 4; n++) {
                if (getInnings(n) != null) {
                    innings.add(n);
                }
            }
        }

        @Override
        public int getCount() {
            return innings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The batting team of that innings, read from the shared score card on each call.
            First inning = getInnings(innings.get(position));
            return inning != null ? inning.getBattingteam() : "";
        }

        @Override
        public Fragment getItem(int position) {
            // Score pages are numbered by innings (1 = first ... 4 = fourth)
            return crick_FullScoreFragment.create(innings.get(position));
        }
    }
}
