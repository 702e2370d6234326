package com.torletia.video.customview.cityPicker.view.wheelview;

/**
 * Wheel item click listener interface
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * 滚动条 item点击事件监听
 */
public interface MyOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
