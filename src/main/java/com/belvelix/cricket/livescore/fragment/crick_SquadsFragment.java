/*
 * Shows the two team squads as swipeable tabs. onCreate reads the page number that create stored
 * in the arguments and sends a screen-view hit through the application's tracker. onCreateView
 * inflates the pager layout, attaches the inner adapter through the child fragment manager and
 * connects the sliding tab strip to the pager. The adapter takes tab titles from the two teams of
 * the shared score card and makes one squad fragment per page. The score card must already be
 * loaded in SharedData when the tabs ask for titles.
 */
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
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;
import com.google.android.gms.analytics.HitBuilders;

public class crick_SquadsFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    private Context mContext;
    ViewPager viewPager;

    /**
     * The page number goes in the arguments bundle rather than a field, because Android keeps
     * arguments when it recreates the fragment.
     */
    public static crick_SquadsFragment create(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_SquadsFragment fragment = new crick_SquadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public crick_SquadsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was made with the empty constructor
        // instead of create, so this line depends on create having been used.
        mPage = getArguments().getInt(ARG_PAGE);

        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // The screen name is set before the send so that the view hit carries it.
        mTracker.setScreenName("crick_squadsFrahgment");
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

        // The child fragment manager is used because the pages are nested inside this fragment,
        // which keeps their state separate from the activity's own fragments.
        viewPager.setAdapter(new MatchFragmentPagerAdapter(getChildFragmentManager()));

        crick_SlidingScoreTabLayout scoreTabLayout = (crick_SlidingScoreTabLayout) rootView.findViewById(R.id.crick_tabs);
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "RobotoCondensed-Bold.ttf");
        scoreTabLayout.setCustomTabView(font, R.layout.crick_tab_indicator, R.id.text1);
        scoreTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.crick_indicator));
        scoreTabLayout.setDistributeEvenly(true);
        scoreTabLayout.setViewPager(viewPager);

        return rootView;
    }

    public class MatchFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MatchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is fixed at two, one page per team, to match getPageTitle and getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives team 1's name, and every other position gives team 2's.
            if (position == 0) {
                return SharedData.getScoreCard().getTeam1().getsName();
            }
            return SharedData.getScoreCard().getTeam2().getsName();
        }

        @Override
        public Fragment getItem(int position) {
            // Squad pages are numbered from 1 (team 1, team 2)
            return crick_MatchSquadsFragment.create(position + 1);
        }
    }
}
