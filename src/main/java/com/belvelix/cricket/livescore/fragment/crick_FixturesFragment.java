/*
 * Lists unplayed fixtures for one category tab as an expandable list of series, each opening to
 * its matches. onCreate reads the tab number and sends a screen-view hit; onCreateView shows a
 * native banner, then, for tab 1, 2 or 3, keeps the series from SharedData.getSchedule() whose
 * category string contains "0", "1" or "2" respectively. MatchCreatorVo turns those series into
 * parent items; each parent's title is matched to a series name to find its id, and that id
 * selects the matches attached as children. The three branches differ only in the category digit,
 * and the series_id field carries the looked-up id from the name loop to the match loop.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.adapter.MatchFixturesAdapter;
import com.belvelix.data.fixtures.Matches;
import com.belvelix.data.fixtures.Series;
import com.belvelix.start.MyApplication;
import com.belvelix.ui.MatchCreatorVo;
import com.belvelix.ui.MatchParentVO;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class crick_FixturesFragment extends BaseFragment {


    /**
     * Key for the tab number; onCreate reads it back into mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private Context mContext;
    /**
     * Assigned by the name-matching loop and read by the match-filtering loop that follows it,
     * once for each parent item.
     */
    private String series_id;
    private RecyclerView sp_series;

    public static crick_FixturesFragment create(int pos) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pos);
        crick_FixturesFragment f = new crick_FixturesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_FixturesFragment");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crick_fragment_sch, container, false);
        AdManager adManager = new AdManager();
        // The native banner is placed in this layout's nativefb view.
        adManager.showNativeBanner(getContext(), view.findViewById(R.id.nativefb));
        // "#00000000" parses to an alpha of 0, so the fragment's background is fully transparent.
        view.setBackgroundColor(Color.parseColor("#00000000"));
        mContext = getActivity().getApplicationContext();
        sp_series = (RecyclerView) view.findViewById(R.id.crick_match);
        sp_series.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tabs 1 to 3 map to category digits "0" to "2"; any other tab number leaves the list
        // without an adapter, so it shows nothing.
        if (mPage == 1) {
            List<Series> series2List = new ArrayList<>();
            for (int i = 0; i < SharedData.getSchedule().getSeries().size(); i++) {
                // contains() on the string form means a series whose category reads "0,2" would
                // appear on tabs 1 and 3, and one reading "10" on tabs 1 and 2.
                if (SharedData.getSchedule().getSeries().get(i).getSrs_category().toString().contains("0")) {
                    series2List.add(SharedData.getSchedule().getSeries().get(i));
                }
            }


            MatchCreatorVo matchCreatorVo = new MatchCreatorVo(getContext(), series2List);
            List<Object> childDummyList = new ArrayList<>();
            List<MatchParentVO> matchParentVOs = matchCreatorVo.getAll();
            List<com.adapter.base.model.ParentObject> parentListItemList = new ArrayList<com.adapter.base.model.ParentObject>();
            for (MatchParentVO matchParentVO : matchParentVOs) {
                List<Matches> schedule = SharedData.getSchedule().getMatches();
                List<Object> seriesMatches = new ArrayList<Object>();
                for (int i = 0; i < series2List.size(); i++) {
                    // The loop does not stop at the first match, so if several series share the
                    // title, the id of the last one in the list is used.
                    if (series2List.get(i).getName().equals(matchParentVO.getTitle())) {
                        series_id = series2List.get(i).getId();
                    }
                }
                for (int j = 0; j < schedule.size(); j++) {
                    // Keeps matches of this series with an empty result whose description mentions
                    // none of Day 2 to Day 5: "1st Test, Day 1" stays while "1st Test, Day 3" is
                    // dropped.
                    if (schedule.get(j).getSeriesid().equals(series_id) && (schedule.get(j).getResult().equals("")) &&
                            (!schedule.get(j).getDesc().contains("Day 2")) && (!schedule.get(j).getDesc().contains("Day 3")) && (!schedule.get(j).getDesc().contains("Day 4")) && (!schedule.get(j).getDesc().contains("Day 5"))) {
                        seriesMatches.add(schedule.get(j));
                    }
                }
                // Children are set before the parent is added, so the adapter receives each parent
                // with its matches already attached.
                matchParentVO.setChildObjectList(seriesMatches);
                parentListItemList.add(matchParentVO);
            }

            MatchFixturesAdapter matchFixturesAdapter=new MatchFixturesAdapter(getContext(),parentListItemList);
            // The adapter gets its default animation duration for the parent's clickable view, and
            // a tap on the parent row or its icon toggles expansion.
            matchFixturesAdapter.setParentClickableViewAnimationDefaultDuration();
            matchFixturesAdapter.setParentAndIconExpandOnClick(true);
            sp_series.setAdapter(matchFixturesAdapter);
        } else if (mPage == 2) {
            // Tab 2 repeats the tab 1 steps with category digit "1".
            List<Series> series2ListR = new ArrayList<>();
            for (int i = 0; i < SharedData.getSchedule().getSeries().size(); i++) {
                if (SharedData.getSchedule().getSeries().get(i).getSrs_category().toString().contains("1")) {
                    series2ListR.add(SharedData.getSchedule().getSeries().get(i));
                }
            }
            MatchCreatorVo matchCreatorVo2 = new MatchCreatorVo(getContext(), series2ListR);
            List<Object> childDummyList = new ArrayList<>();
            List<MatchParentVO> matchParentVOs2 = matchCreatorVo2.getAll();
            List<com.adapter.base.model.ParentObject> parentListItemList2 = new ArrayList<com.adapter.base.model.ParentObject>();
            for (MatchParentVO matchParentVO : matchParentVOs2) {
                List<Matches> schedule = SharedData.getSchedule().getMatches();
                List<Object> seriesMatches = new ArrayList<Object>();
                for (int i = 0; i < series2ListR.size(); i++) {
                    if (series2ListR.get(i).getName().equals(matchParentVO.getTitle())) {
                        series_id = series2ListR.get(i).getId();
                    }
                }
                for (int j = 0; j < schedule.size(); j++) {
                    if (schedule.get(j).getSeriesid().equals(series_id) && (schedule.get(j).getResult().equals("")) &&
                            (!schedule.get(j).getDesc().contains("Day 2")) && (!schedule.get(j).getDesc().contains("Day 3")) && (!schedule.get(j).getDesc().contains("Day 4")) && (!schedule.get(j).getDesc().contains("Day 5"))) {
                        seriesMatches.add(schedule.get(j));
                    }
                }
                matchParentVO.setChildObjectList(seriesMatches);
                parentListItemList2.add(matchParentVO);

            }
            MatchFixturesAdapter matchFixturesAdapter=new MatchFixturesAdapter(getContext(),parentListItemList2);
            matchFixturesAdapter.setParentClickableViewAnimationDefaultDuration();
            matchFixturesAdapter.setParentAndIconExpandOnClick(true);
            sp_series.setAdapter(matchFixturesAdapter);
        } else if (mPage == 3) {
            // Tab 3 repeats the same steps with category digit "2".
            List<Series> series2ListI = new ArrayList<>();
            for (int i = 0; i < SharedData.getSchedule().getSeries().size(); i++) {
                if (SharedData.getSchedule().getSeries().get(i).getSrs_category().toString().contains("2")) {
                    series2ListI.add(SharedData.getSchedule().getSeries().get(i));
                }
            }
            MatchCreatorVo matchCreatorVo3 = new MatchCreatorVo(getContext(), series2ListI);
            List<Object> childDummyList = new ArrayList<>();
            List<MatchParentVO> matchParentVOs3 = matchCreatorVo3.getAll();
            List<com.adapter.base.model.ParentObject> parentListItemList3 = new ArrayList<com.adapter.base.model.ParentObject>();
            for (MatchParentVO matchParentVO : matchParentVOs3) {
                List<Matches> schedule = SharedData.getSchedule().getMatches();
                List<Object> seriesMatches = new ArrayList<Object>();
                for (int i = 0; i < series2ListI.size(); i++) {
                    if (series2ListI.get(i).getName().equals(matchParentVO.getTitle())) {
                        series_id = series2ListI.get(i).getId();
                    }
                }
                for (int j = 0; j < schedule.size(); j++) {
                    if (schedule.get(j).getSeriesid().equals(series_id) && (schedule.get(j).getResult().equals("")) &&
                            (!schedule.get(j).getDesc().contains("Day 2")) && (!schedule.get(j).getDesc().contains("Day 3")) && (!schedule.get(j).getDesc().contains("Day 4")) && (!schedule.get(j).getDesc().contains("Day 5"))) {
                        seriesMatches.add(schedule.get(j));
                    }
                }
                matchParentVO.setChildObjectList(seriesMatches);
                parentListItemList3.add(matchParentVO);
            }
            MatchFixturesAdapter matchFixturesAdapter=new MatchFixturesAdapter(getContext(),parentListItemList3);
            matchFixturesAdapter.setParentClickableViewAnimationDefaultDuration();
            matchFixturesAdapter.setParentAndIconExpandOnClick(true);
            sp_series.setAdapter(matchFixturesAdapter);
        }
        return view;
    }

}
