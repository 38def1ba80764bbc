/*
 * Shows finished matches of one category as an expandable list grouped by series. Each view build
 * reads the result list from SharedData and splits it by series category into the international,
 * league and domestic lists. The page number set through create() chooses which list is shown: 1,
 * 2 or 3 in that order. The distinct series names of that list are handed to SeriseMatchCreatorVo,
 * and each parent row it returns gets as children the matches whose series equals its title,
 * before an expandable adapter is bound.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.adapter.SeriseMatchFixturesAdapter;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.data.ResultMatches;
import com.belvelix.start.MyApplication;
import com.belvelix.ui.MatchParentVO;
import com.belvelix.ui.SeriseMatchCreatorVo;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class crick_ResultFragment extends BaseFragment
{

    public static final String ARG_PAGE = "ARG_PAGE";


    private int mPage;
    private Context mContext;

    public static crick_ResultFragment create(int page)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_ResultFragment fragment = new crick_ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read here because onCreateView chooses the category from it; the fragment must be made
        // through create().
        mPage = getArguments().getInt(ARG_PAGE);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_resultfragement");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.crick_fragment_sch, container, false);

        AdManager adManager= new AdManager();

        // A native banner is placed into the nativefb view, and the root background is made fully
        // transparent (alpha 00) so whatever lies behind shows through.
        adManager.showNativeBanner(getContext(),view.findViewById(R.id.nativefb));
        view.setBackgroundColor(Color.parseColor("#00000000"));

        mContext = getActivity().getApplicationContext();
        RecyclerView recList = (RecyclerView) view.findViewById(R.id.crick_match);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        List<ResultMatches>series=null;
        List<ResultMatches>international= new ArrayList<ResultMatches>();
        List<ResultMatches>league= new ArrayList<ResultMatches>();
        List<ResultMatches>domestic= new ArrayList<ResultMatches>();
        // SharedData must already hold the result list; a null list fails when the loop starts.
        series= SharedData.getResultMatches();
        for (ResultMatches matchfeeds : series)
        {
            // The category is matched on its string form, checked in the order 0.0, 1.0, 2.0, and
            // the first match wins; a match whose category text contains none of these appears on
            // no page.
            if (matchfeeds.getSrs_category().toString().contains("0.0"))
            {
                international.add(matchfeeds);
            }
            else if (matchfeeds.getSrs_category().toString().contains("1.0"))
            {
                league.add(matchfeeds);
            }
            else if (matchfeeds.getSrs_category().toString().contains("2.0"))
            {
                domestic.add(matchfeeds);
            }
        }

        // Pages other than 1, 2 and 3 leave the list without an adapter.
        if(mPage==1)
        {

            // Collects distinct series names in first-seen order, so each series yields one parent
            // row.
            ArrayList<String> list_serisename= new ArrayList<>();
            for(int i=0;i<international.size();i++)
            {
                if(!list_serisename.contains(international.get(i).getSrs()))
                {
                    list_serisename.add(international.get(i).getSrs());
                }
            }
            SeriseMatchCreatorVo seriseMatchCreatorVo= new SeriseMatchCreatorVo(getContext(),list_serisename);
            List<MatchParentVO> data =new ArrayList<MatchParentVO>();
            List<MatchParentVO> dataall =seriseMatchCreatorVo.getAll();
            List<MatchParentVO> arrayList=new ArrayList<>();
            ArrayList<Object>match=new ArrayList<>();
            // Each parent row gets a fresh child list of all matches whose series name equals its
            // title exactly, which is case-sensitive. Parent order is the order getAll() returns.
            // Example: matches in series X, Y, X give parent X with two children and parent Y with
            // one.
            for(int i=0;i<dataall.size();i++)
            {
                match=new ArrayList<>();
                for(int j=0;j<international.size();j++)
                {
                    String theseries=international.get(j).getSrs();
                    String thename=dataall.get(i).getTitle();
                    if(theseries.equals(thename))
                    {
                        match.add(international.get(j));
                    }
                }
                // The child list is attached before the parent is added, so the adapter sees
                // complete groups when it is built.
                dataall.get(i).setChildObjectList(match);
                arrayList.add(dataall.get(i));
            }
            Log.d("~~>>RES", ">>9");
            SeriseMatchFixturesAdapter adapter = new SeriseMatchFixturesAdapter(getContext(), arrayList);

            adapter.setParentClickableViewAnimationDefaultDuration();
            adapter.setParentAndIconExpandOnClick(true);

            recList.setAdapter(adapter);
        }
        else if(mPage==2)
        {

            // League page: the same grouping as page 1, built from the league list.
            ArrayList<String> list_serisename= new ArrayList<>();
            for(int i=0;i<league.size();i++)
            {
                if(!list_serisename.contains(league.get(i).getSrs()))
                {
                    list_serisename.add(league.get(i).getSrs());
                }
            }
            SeriseMatchCreatorVo seriseMatchCreatorVo= new SeriseMatchCreatorVo(getContext(),list_serisename);
            List<MatchParentVO> data =new ArrayList<MatchParentVO>();
            List<MatchParentVO> dataall =seriseMatchCreatorVo.getAll();
            List<MatchParentVO> arrayList=new ArrayList<>();
            ArrayList<Object>match=new ArrayList<>();
            for(int i=0;i<dataall.size();i++)
            {
                match=new ArrayList<>();
                for(int j=0;j<league.size();j++)
                {
                    String theseries=league.get(j).getSrs();
                    String thename=dataall.get(i).getTitle();
                    if(theseries.equals(thename))
                    {
                        match.add(league.get(j));
                    }
                }
                dataall.get(i).setChildObjectList(match);
                arrayList.add(dataall.get(i));
            }
            Log.d("~~>>RES", ">>9");
            SeriseMatchFixturesAdapter adapter = new SeriseMatchFixturesAdapter(getContext(), arrayList);

            adapter.setParentClickableViewAnimationDefaultDuration();
            adapter.setParentAndIconExpandOnClick(true);

            recList.setAdapter(adapter);
        }
        else if(mPage==3)
        {

            // Domestic page: the same grouping as page 1, built from the domestic list.
            ArrayList<String> list_serisename= new ArrayList<>();
            for(int i=0;i<domestic.size();i++)
            {
                if(!list_serisename.contains(domestic.get(i).getSrs()))
                {
                    list_serisename.add(domestic.get(i).getSrs());
                }
            }
            SeriseMatchCreatorVo seriseMatchCreatorVo= new SeriseMatchCreatorVo(getContext(),list_serisename);
            List<MatchParentVO> data =new ArrayList<MatchParentVO>();
            List<MatchParentVO> dataall =seriseMatchCreatorVo.getAll();
            List<MatchParentVO> arrayList=new ArrayList<>();
            ArrayList<Object>match=new ArrayList<>();
            for(int i=0;i<dataall.size();i++)
            {
                match=new ArrayList<>();
                for(int j=0;j<domestic.size();j++)
                {
                    String theseries=domestic.get(j).getSrs();
                    String thename=dataall.get(i).getTitle();
                    if(theseries.equals(thename))
                    {
                        match.add(domestic.get(j));
                    }
                }
                dataall.get(i).setChildObjectList(match);
                arrayList.add(dataall.get(i));
            }
            Log.d("~~>>RES", ">>9");
            SeriseMatchFixturesAdapter adapter = new SeriseMatchFixturesAdapter(getContext(), arrayList);

            adapter.setParentClickableViewAnimationDefaultDuration();
            adapter.setParentAndIconExpandOnClick(true);

            recList.setAdapter(adapter);
        }

        return view;
    }
}
