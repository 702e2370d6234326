/*
 * Callback that receives the selected province, city and area names.
 */
package com.torletia.video.customview.cityPicker.view.listener;

/**
 * 说明: 滚轮滑动时的监听器
 */
public interface OnAddressChangeListener {

    void onAddressChange(String province, String city, String area);

}
