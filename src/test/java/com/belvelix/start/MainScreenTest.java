/*
 * Builds the main activity under Robolectric with the extras from StartTest.mainIntent and checks
 * two dialogs. One is the promo dialog, shown when LoadingActivity's static iplToken is 1 and the
 * promo message and link are set. The other is the quit confirmation that back opens. The promo
 * fields are static, so every activity built afterwards sees them until they are changed; the
 * @After method switches the promo off after each test.
 */
package com.belvelix.start;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's promo and quit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after each test, even a failing one, so a promo switched on by one test does not make
     * the next test's main activity open the dialog.
     */
    @After
    public void noPromo() {
        LoadingActivity.iplToken = 0;
    }

    @Test
    public void promoDialogOpensLinkOrCloses() {
        LoadingActivity.iplToken = 1;
        LoadingActivity.iplMessage = "http://promo.example/banner.png";
        LoadingActivity.iplUrl = "http://promo.example/offer";
        crick_MainActivity a = Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup().get();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // Clicking the header must start a VIEW intent for iplUrl, not for the banner address in
        // iplMessage, and must also dismiss the dialog.
        promo.findViewById(R.id.tv_header).performClick();
        Intent open = AppHost.nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://promo.example/offer"), open.getData());
        assertFalse(promo.isShowing());

        // The promo values are still set on LoadingActivity, so this second activity shows the
        // same dialog and the close path can be checked.
        a = Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup().get();
        promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.close_ads).performClick();
        assertFalse(promo.isShowing());
        // Closing must start nothing, unlike the header click above.
        assertEquals(null, AppHost.nextStarted(a));
    }

    @Test
    public void backAsksBeforeQuitting() {
        crick_MainActivity a = Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup().get();
        a.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog, so back is pressed again below to get a
        // fresh dialog for the positive button.
        AppHost.tap(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        AppHost.tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
