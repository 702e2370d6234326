package com.torletia.video.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.torletia.video.utils.BaseViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Spinner DatePicker whose year, month and day wheels can get another divider colour and a
 * horizontal margin.
 */
public class CustomDatePicker extends DatePicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recolours the two selection dividers of each wheel. NumberPicker has no public setter, so
     * its private drawable is replaced; where that field is not reachable the dividers stay as
     * they are.
     */
    public void setDividerColor(int color) {
        for (NumberPicker picker : findPickers(this, new ArrayList<>())) {
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(picker, new ColorDrawable(color));
                picker.invalidate();
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Sets a left and right margin of marginDp dp on each wheel.
     */
    public void setPickerMargin(int marginDp) {
        int margin = BaseViewUtils.dip2px(getContext(), marginDp);
        for (NumberPicker picker : findPickers(this, new ArrayList<>())) {
            if (picker.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) picker.getLayoutParams();
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                picker.setLayoutParams(lp);
            }
        }
    }

    private static List<NumberPicker> findPickers(ViewGroup group, List<NumberPicker> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                out.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                findPickers((ViewGroup) child, out);
            }
        }
        return out;
    }
}
