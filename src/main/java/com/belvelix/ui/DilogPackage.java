package com.belvelix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Popup showing one image (a six, four, wide, wicket or no-ball logo). A tap on the image or
 * outside it closes the popup.
 */
public class DilogPackage extends Dialog {

    public DilogPackage(Activity activity, int drawableId) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(activity);
        image.setImageResource(drawableId);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image);
        setCanceledOnTouchOutside(true);
    }
}
