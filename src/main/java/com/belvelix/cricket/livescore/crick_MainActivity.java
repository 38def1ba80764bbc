/*
 * Hosts the main screen: a four-page pager with Chat, Live Line, Home and More, under a sliding
 * tab layout, plus a banner ad, an optional interstitial and an optional promo dialog. The ad and
 * promo choices come from static values on LoadingActivity. onCreate wires MainPagerAdapter to the
 * pager and to the tabs, turns off paging on the custom pager, and then selects page 2 so the
 * screen opens on Home. Any page scroll hides the soft keyboard through hideKeyboard. The back key
 * opens showQuitDialog, which finishes the activity only when Yes is pressed.
 */
package com.belvelix.cricket.livescore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.fragment.BaseFragment;
import com.belvelix.cricket.livescore.fragment.ChatFragment;
import com.belvelix.cricket.livescore.fragment.FullyLive_Fragment;
import com.belvelix.cricket.livescore.fragment.MoreFragment;
import com.belvelix.cricket.livescore.fragment.crick_HomeFragment;
import com.belvelix.start.LoadingActivity;
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingTabLayoutChat;
import com.belvelix.ui.CustomViewPager;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

public class crick_MainActivity extends CricketBaseActivity {

    public static final String GETFROM = "messaging.example";
    public static final String TOJID = "all@broadcast.messaging.example";
    CustomViewPager viewPager;
    View adView;
    RelativeLayout tabContainer;
    Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crick_activity_main);
        appContext = this.getApplicationContext();
        // The promo dialog appears only when LoadingActivity.iplToken is 1. Its image and link
        // also come from LoadingActivity statics, so those must be filled before this activity is
        // created.
        if (LoadingActivity.iplToken == 1) {
            showPromoDialog();
        }
        // The cast assumes the application object is a MyApplication. The view hit is sent under
        // the fixed screen name crick_MainActivity.
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.setScreenName("crick_MainActivity");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        adView = findViewById(R.id.ad_view);

        // The banner goes into the ad_view container on every create. The interstitial is
        // requested only when LoadingActivity.adsOpen is 0.
        new AdManager().showBanner(getApplicationContext(), adView);
        if (LoadingActivity.adsOpen == 0)
            new AdManager().showInterstitial(getApplicationContext());
        viewPager = (CustomViewPager) findViewById(R.id.crick_pager);
        viewPager.setAdapter(new MainPagerAdapter());
        // setPagingEnabled is a CustomViewPager switch. Page changes on this screen are meant to
        // come from the tabs bound below and from the setCurrentItem call at the end of onCreate.
        viewPager.setPagingEnabled(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during any page change, so a keyboard opened on
                // one page is hidden as soon as the move to another page begins.
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        Typeface typeface = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
        // The tab layout builds each tab from crick_tab_indicator_chat, puts the title into text1
        // and uses the avi view, all in the bold condensed asset font.
        crick_SlidingTabLayoutChat tabLayout = (crick_SlidingTabLayoutChat) findViewById(R.id.crick_tabs);
        tabLayout.setTabViewResources(typeface,
                R.layout.crick_tab_indicator_chat, R.id.text1, R.id.avi);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.crick_indicator));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabContainer = tabLayout.rootLayout;

        // onCreate already runs on the UI thread, so this runnable executes at once. It selects
        // index 2 (Home) after the adapter and tabs are attached, instead of the default index 0
        // (Chat).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(2);

            }
        });
        Log.d("~~>>RES", ">>9");


    }

    /**
     * Shows a frameless dialog whose header image Picasso loads from LoadingActivity.iplMessage,
     * showing the placeholder drawable both while loading and on failure. Tapping the image opens
     * LoadingActivity.iplUrl with an ACTION_VIEW intent and then dismisses the dialog. The close
     * icon only dismisses it.
     */
    private void showPromoDialog() {
        View myLayout = LayoutInflater.from(crick_MainActivity.this).inflate(R.layout.dialogs_layur, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(myLayout);
        // The transparent window background leaves only the inflated layout visible, with no
        // default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageView tv_header = (ImageView) myLayout.findViewById(R.id.tv_header);
        final ImageView closeIcon = (ImageView) myLayout.findViewById(R.id.close_ads);
        Picasso.with(this)
                .load(LoadingActivity.iplMessage)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(tv_header);
        tv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(LoadingActivity.iplUrl));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Confirms before leaving: Yes cancels the dialog and finishes this activity, while No only
     * cancels it. Both SDK branches wrap this activity in the same R.style.Dialog theme for the
     * AppCompat builder. The annotation silences lint about the support-library
     * ContextThemeWrapper.
     */
    @SuppressLint("RestrictedApi")
    private void showQuitDialog() {

        Context mContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mContext = new ContextThemeWrapper(this,
                    R.style.Dialog);
        } else {
            mContext = new ContextThemeWrapper(this,
                    R.style.Dialog);
        }

        android.support.v7.app.AlertDialog.Builder dialog =
                new android.support.v7.app.AlertDialog.Builder(
                        mContext);
        dialog.setTitle("Quit");

        dialog.setMessage("Do you want to quit the app ?");

        dialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        crick_MainActivity.this.finish();
                    }
                });

        dialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        dialog.create().show();
    }

    @Override
    protected void onDestroy() {
        new AdManager().destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Uses the pager's window token, which every view in this window shares, so the keyboard is
     * hidden whichever page's field had focus. The returned flag is ignored by the scroll
     * listener.
     */
    public boolean hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    }

    /**
     * Maps four fixed positions to fragments, passing each create call its position plus one, so
     * index 0 gets 1 and index 3 gets 4. As a FragmentStatePagerAdapter it may destroy off-screen
     * pages and later rebuild them through getItem from their saved state.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        public MainPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 would match no case and return null. getCount returns 4,
            // which keeps the pager within that range.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    Log.d("~~~~>>>>pos", "getItem: >" + position);
                    fragment = ChatFragment.create(position + 1);
                    break;
                case 1:
                    Log.d("~~~~>>>>pos", "getItem: >" + position);
                    fragment = FullyLive_Fragment.create(position + 1);
                    break;
                case 2:
                    Log.d("~~~~>>>>pos", "getItem: >" + position);
                    fragment = crick_HomeFragment.create(position + 1);
                    break;
                case 3:
                    Log.d("~~~~>>>>pos", "getItem: >" + position);
                    fragment = MoreFragment.create(position + 1);
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title order must match getItem, because the tab layout labels each tab by its
            // position.
            String title = null;
            switch (position) {
                case 0:
                    title = "Chat";
                    break;
                case 1:
                    title = "Live Line";
                    break;
                case 2:
                    title = "Home";
                    break;
                case 3:
                    title = "More";
                    break;
            }
            return title;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override

    public void onBackPressed() {
        // The back key never finishes the activity directly; the quit dialog decides.
        showQuitDialog();
    }

}
