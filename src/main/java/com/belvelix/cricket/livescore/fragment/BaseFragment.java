/*
 * Base class for the app's fragments: onCreate casts the hosting activity's Application to
 * MyApplication and keeps it in a public field, and subclasses store an analytics Tracker in
 * mTracker.
 */
package com.belvelix.cricket.livescore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.Tracker;

public class BaseFragment extends Fragment {

    public Tracker mTracker;
    public MyApplication application;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getActivity().getApplication();
    }

}
