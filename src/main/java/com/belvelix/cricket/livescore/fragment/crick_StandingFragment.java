/*
 * Shows one standings group as a list, chosen by the page number that create puts in the
 * arguments. onCreate stores that page and sends a screen-view hit. onCreateView turns the keys of
 * the shared standings map into an array, takes the key at page minus one and passes that group's
 * data to the standing adapter. Which group a page shows depends on the iteration order of the
 * map's key set.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.adapter.crick_StandingAdapter;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Set;

public class crick_StandingFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    private Context mContext;
    private ListView lv;

    public static crick_StandingFragment create(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_StandingFragment fragment = new crick_StandingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public crick_StandingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments from create this call has nothing to read from.
        mPage = getArguments().getInt(ARG_PAGE);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_Standing");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.crick_fragment_standing, container, false);
        mContext = getActivity().getApplicationContext();

        lv = (ListView) rootView.findViewById(R.id.crick_list_standing);
        // Pages are 1-based; each page shows one standings group
        Set set = SharedData.getStandingsGroups().keySet();
        // For example, if the keys come out as A then B, page 2 reads groups[1], which is B. The
        // page must be from 1 to the number of groups, or the index is out of range and throws;
        // with an empty map, every page throws.
        String[] groups = (String[]) set.toArray(new String[set.size()]);
        crick_StandingAdapter standingAdapter = new crick_StandingAdapter(mContext, SharedData.getStandingsGroups().get(groups[mPage - 1]));
        lv.setAdapter(standingAdapter);
        return rootView;
    }


}
