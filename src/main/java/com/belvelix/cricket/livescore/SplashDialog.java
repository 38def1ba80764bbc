/*
 * Dialog with no title bar and a transparent window background that shows the splash layout. Every
 * time the dialog starts, it begins the loading animation on the layout's image.
 */
package com.belvelix.cricket.livescore;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashDialog extends Dialog {

    private ImageView loadingImage;
    private Context context;

    public SplashDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is set throws an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crick_splash_dialog);
        // The transparent background leaves only the layout content visible, without the default
        // dialog frame colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingImage = (ImageView) findViewById(R.id.crick_loading);
    }

    @Override
    protected void onStart() {
        // onStart runs on each show, so the animation restarts every time. loadingImage is
        // assigned in onCreate, which the Dialog runs before the first onStart.
        loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
