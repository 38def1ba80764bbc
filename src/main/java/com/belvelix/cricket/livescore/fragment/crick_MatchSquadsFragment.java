/*
 * Lists the players of one team of the current scorecard read from SharedData: page 1 uses the
 * first team's squad and page 2 the second's. create() stores the page in the arguments and
 * onCreate reads it back, so the fragment must be built through create(). onCreateView keeps each
 * player from the scorecard's player list whose id appears in that squad, then binds them to a
 * vertical list.
 */
package com.belvelix.cricket.livescore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.adapter.crick_MatchSquadAdapter;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.data.Player;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class crick_MatchSquadsFragment extends BaseFragment
{

    public static final String ARG_PAGE = "ARG_PAGE";


    private int mPage;
    private Context mContext;

    public static crick_MatchSquadsFragment create(int page)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        crick_MatchSquadsFragment fragment = new crick_MatchSquadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        mTracker.setScreenName("crick_Matchsquads");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.crick_fragment_home, container, false);

        // The application context is used for the layout manager and adapter instead of the
        // activity.
        mContext = getActivity().getApplicationContext();
        RecyclerView recList = (RecyclerView) view.findViewById(R.id.crick_cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // Any page other than 1 or 2 leaves the list without an adapter, so it shows nothing.
        if(mPage==1)
        {
            ArrayList<String> squad=SharedData.getScoreCard().getTeam1().getSquad();
            List<Player> players= SharedData.getScoreCard().getPlayers();
            List<Player> playerdisplay= new ArrayList<>();
            // Keeps the scorecard's player order, not the squad order; players outside the squad
            // are skipped, and an id listed twice in the squad adds the player twice. Example:
            // players A, B, C with squad [C, A] give A, C.
            for (int i=0;i<players.size();i++)
            {
                for (int im=0;im<squad.size();im++)
                {
                    if (players.get(i).getId().equals(squad.get(im)))
                    {
                        playerdisplay.add(players.get(i));
                    }
                }
            }
            crick_MatchSquadAdapter cardAdapter = new crick_MatchSquadAdapter(mContext,recList,playerdisplay);
            recList.setAdapter(cardAdapter);
        }
        else if(mPage==2)
        {
            // Same matching, against the second team's squad.
            ArrayList<String> squad=SharedData.getScoreCard().getTeam2().getSquad();
            List<Player> players= SharedData.getScoreCard().getPlayers();
            List<Player> playerdisplay= new ArrayList<>();
            for (int i=0;i<players.size();i++)
            {
                for (int im=0;im<squad.size();im++)
                {
                    if (players.get(i).getId().equals(squad.get(im)))
                    {
                        playerdisplay.add(players.get(i));
                    }
                }
            }
            crick_MatchSquadAdapter cardAdapter = new crick_MatchSquadAdapter(mContext,recList,playerdisplay);
            recList.setAdapter(cardAdapter);
        }

        return view;
    }
}
