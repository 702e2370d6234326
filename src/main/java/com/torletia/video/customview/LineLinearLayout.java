/*
 * Replaces LinearLayout's measuring and layout with a wrapping flow. onMeasure and onLayout hand
 * off to two static helpers that take any ViewGroup. Both helpers walk the visible children in
 * order and apply the same wrap rule. measureLines has to run first, because layoutLines reads
 * each child's measured size. LinearLayout's orientation and gravity play no part.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout that lays its children out left to right and wraps them onto a new line when the
 * width runs out (tag lists). Child margins are kept.
 */
public class LineLinearLayout extends LinearLayout {

    public LineLinearLayout(Context context) {
        super(context);
    }

    public LineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureLines(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutLines(this, r - l);
    }

    /**
     * Measures the children of group in wrapped lines and returns its own width and height.
     */
    static int[] measureLines(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = group.getPaddingLeft() + group.getPaddingRight();
        int paddingV = group.getPaddingTop() + group.getPaddingBottom();
        // With an UNSPECIFIED width nothing ever wraps, so all children end up on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - paddingH;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child's params are cast to MarginLayoutParams. LinearLayout's own params
            // qualify.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Each child is measured against the full width minus padding and its own margins, not
            // against the space left on the current line.
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingH + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingV + lp.topMargin + lp.bottomMargin, lp.height));
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the line already holds a child, so a child wider than maxWidth gets
            // a line to itself and no empty line is left before it. Example: with maxWidth 300 and
            // widths 120, 120, 120, the first line holds two children (240) and the third moves
            // down, since 360 is more than 300.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the height of the last line, which the loop only adds when a later child wraps.
        usedHeight += lineHeight;
        // resolveSize keeps an EXACTLY size and caps the wanted size at an AT_MOST limit.
        return new int[]{resolveSize(usedWidth + paddingH, widthMeasureSpec),
                resolveSize(usedHeight + paddingV, heightMeasureSpec)};
    }

    /**
     * Places the measured children of group in the same lines that measureLines computed.
     */
    static void layoutLines(ViewGroup group, int width) {
        // Wrap points match measureLines only when this final width equals the width that was
        // measured against.
        int maxRight = width - group.getPaddingRight();
        int x = group.getPaddingLeft();
        int y = group.getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same rule as measureLines, shifted by the left padding: x + w > maxRight is the
            // same test as lineWidth + w > width - paddingH.
            if (x > group.getPaddingLeft() && x + w > maxRight) {
                x = group.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child is placed inside its margins, and x then advances by its full width
            // including margins.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
