package com.torletia.video.customview;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Long text (a profile's resume) shown collapsed to a few lines, with a "展开"/"收起" toggle under
 * it when the text is longer than that.
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView mTvContent;
    private final TextView mTvToggle;
    private boolean mExpanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setTextColor(0xFF666666);
        mTvContent.setMaxLines(COLLAPSED_LINES);
        mTvContent.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTvToggle = new TextView(context);
        mTvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvToggle.setTextColor(0xFF4A90E2);
        mTvToggle.setText("展开");
        mTvToggle.setVisibility(GONE);
        mTvToggle.setOnClickListener(v -> {
            mExpanded = !mExpanded;
            mTvContent.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            mTvToggle.setText(mExpanded ? "收起" : "展开");
        });
        addView(mTvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows text collapsed.
     */
    public void setText(String text) {
        mExpanded = false;
        mTvContent.setMaxLines(COLLAPSED_LINES);
        mTvContent.setText(text);
        mTvToggle.setText("展开");
    }

    /**
     * The toggle shows only when the measured text needs more than the collapsed lines: expanded
     * it has more lines, collapsed its last line is cut with an ellipsis.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = mTvContent.getLayout();
        boolean longer = layout != null && (layout.getLineCount() > COLLAPSED_LINES
                || layout.getLineCount() == COLLAPSED_LINES && layout.getEllipsisCount(COLLAPSED_LINES - 1) > 0);
        int visibility = longer ? VISIBLE : GONE;
        if (mTvToggle.getVisibility() != visibility) {
            mTvToggle.setVisibility(visibility);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
