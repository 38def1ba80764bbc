package com.belvelix.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Plays the parts of Android that Robolectric leaves to the test. */
public class AppHost {

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void await(BooleanSupplier cond) {
        await("condition", cond);
    }

    /** Runs the main looper (where background threads post their work) until cond holds. */
    public static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Android answers a singleInstance activity that starts itself for a result at once with
     * RESULT_CANCELED; this delivers those answers (none once it is finishing). Returns how many
     * it delivered.
     */
    public static int answerSelfLaunches(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        int n = 0;
        ShadowActivity.IntentForResult r;
        while ((r = shadow.getNextStartedActivityForResult()) != null) {
            if (!activity.isFinishing() && r.intent.getComponent() != null
                    && r.intent.getComponent().getClassName().equals(activity.getClass().getName())) {
                shadow.callOnActivityResult(r.requestCode, Activity.RESULT_CANCELED, null);
                n++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return n;
    }

    /** LoadingActivity built from the launcher's intent, as Android starts the app. */
    public static LoadingActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
    }

    /** Measures and lays out the screen at the display's size, as a frame would. */
    public static View layout(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Taps a dialog button; the dialog handles the tap on the main looper. */
    public static void tap(android.app.Dialog dialog, int which) {
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, skipping the self-launches answered above. */
    public static Intent nextStarted(Activity activity) {
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(activity.getClass().getName())) {
                return i;
            }
        }
        return null;
    }
}
