// Stand-in for the WheelView library's IPickerViewData (com.contrarywind.interfaces), used by PickerView.
package com.contrarywind.interfaces;

/** An item of a picker that names its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
