/*
 * Builds a small dialog in code: a vertical layout holding a horizontal progress bar above a
 * percent label, padded by 16dp, with no title and not closed by a tap outside. setProgress keeps
 * the bar and the label in step, and the constructor calls it too, so a new dialog already shows
 * 0%.
 */
package com.torletia.video.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog of a long job (video transcoding): a bar and the percent done.
 */
public class CustomProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView percentText;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // 16dp turned into pixels, for example 32 px on a screen of density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentText = new TextView(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(percentText);
        setContentView(layout);
        setProgress(0);
    }

    /**
     * @param percent 0 to 100
     */
    public void setProgress(int percent) {
        // The bar's maximum is 100, so the percent maps straight onto it; the label repeats the
        // same number, so 42 shows as "42%".
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }
}
