// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview.view): a dialog of three
// linked NumberPickers instead of the library's wheels.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Three linked columns: the second lists options2Items.get(first), the third
 * options3Items.get(first).get(second). The dialog's OK button reports the three positions.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items = Collections.emptyList();
    private List<List<List<T>>> options3Items = Collections.emptyList();

    /**
     * The library builds this view from the builder's PickerOptions; here only the title and
     * listener come through, so sizes and colours set on the builder change nothing.
     */
    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        NumberPicker first = new NumberPicker(context);
        NumberPicker second = new NumberPicker(context);
        NumberPicker third = new NumberPicker(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(first, lp);
        row.addView(second, lp);
        row.addView(third, lp);
        fill(first, options1Items);
        // The library hides a column whose list is null; here every column stays, an empty one
        // showing one blank entry, reported as position 0.
        fill(second, item(options2Items, 0));
        fill(third, item(item(options3Items, 0), 0));
        first.setOnValueChangedListener((p, old, i) -> {
            fill(second, item(options2Items, i));
            fill(third, item(item(options3Items, i), 0));
        });
        second.setOnValueChangedListener((p, old, j) -> fill(third, item(item(options3Items, first.getValue()), j)));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) ->
                        listener.onOptionsSelect(first.getValue(), second.getValue(), third.getValue(), row))
                .show();
    }

    private static <E> List<E> item(List<List<E>> lists, int i) {
        return lists != null && i < lists.size() ? lists.get(i) : Collections.emptyList();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            labels[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }
}
