/*
 * Loads three result matches in two series into SharedData, opens the Results activity and drives
 * its expandable series list by taps, comparing the visible rows after each one. Matches of one
 * series group under one header in order of first appearance, so a1 and a2 share Cup A. Taps
 * alternate between a whole header row and the header's icon (rero). The expected strings show
 * each header opening its matches directly below itself and closing independently of the other
 * header.
 */
package com.adapter.base.adapter;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.crick_ResultActivity;
import com.belvelix.cricket.livescore.holder.ExpandableRowHolder;
import com.belvelix.cricket.livescore.holder.FixtureCardHolder;
import com.belvelix.data.ResultMatches;
import com.belvelix.start.TestViews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The expandable series list of the Results screen (SeriseMatchFixturesAdapter over MatchParentVO). */
@RunWith(RobolectricTestRunner.class)
public class ExpandableRecyclerAdapterTest {

    @Test
    public void tapExpandsParentBelowItselfAndSecondTapCollapses() {
        // The JSON uses single quotes so it can be written without escapes; the replace turns them
        // into double quotes before Gson parses it, which would break on a value holding an
        // apostrophe.
        String json = "[" + match("Cup A", "a1") + "," + match("Cup B", "b1") + "," + match("Cup A", "a2") + "]";
        SharedData.setResultMatches(new Gson().<List<ResultMatches>>fromJson(json.replace('\'', '"'),
                new TypeToken<List<ResultMatches>>() { }.getType()));
        crick_ResultActivity activity = Robolectric.buildActivity(crick_ResultActivity.class).setup().get();
        idle();
        RecyclerView rv = null;
        // Keeps the last RecyclerView with id crick_match that already has rows; if none matches,
        // rv stays null and rows() fails.
        for (RecyclerView r : TestViews.find(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (r.getId() == R.id.crick_match && r.getAdapter().getItemCount() > 0) {
                rv = r;
            }
        }
        assertEquals("Cup A|Cup B", rows(rv));

        tap(row(rv, 0).itemView);                       // the whole header row
        assertEquals("Cup A|x, a1|x, a2|Cup B", rows(rv));
        // Cup B is now at position 3 because Cup A's two matches sit at 1 and 2.
        tap(row(rv, 3).itemView.findViewById(R.id.rero)); // the header's icon
        assertEquals("Cup A|x, a1|x, a2|Cup B|x, b1", rows(rv));
        tap(row(rv, 0).itemView);
        // Closing Cup A leaves Cup B open, so its match moves up to position 2.
        assertEquals("Cup A|Cup B|x, b1", rows(rv));
        tap(row(rv, 1).itemView.findViewById(R.id.rero));
        assertEquals("Cup A|Cup B", rows(rv));
    }

    private static String match(String series, String number) {
        return "{'srs':'" + series + "','srs_category':0,'team1':{'id':'1','fName':'Lions'},"
                + "'team2':{'id':'2','fName':'Tigers'},'header':{'mchDesc':'x','mnum':'" + number + "'}}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Measuring and laying out before each lookup makes the list bind rows added by an expand;
        // 3000 pixels of height leaves room for every row here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Header titles and match cards (description, number) in adapter order. */
    private static String rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(rv, i);
            // Headers give their title; match cards give their header text, here the description
            // and match number, as in x, a1.
            out.add(String.valueOf(h instanceof ExpandableRowHolder ? ((ExpandableRowHolder) h).matchText.getText()
                    : ((FixtureCardHolder) h).header.getText()));
        }
        return String.join("|", out);
    }
}
