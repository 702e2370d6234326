/*
 * Supplies a picker wheel with city entries from a list, using each city's Name as the wheel
 * label.
 */
package com.torletia.video.customview.cityPicker.adapter;

import android.content.Context;

import com.torletia.video.customview.cityPicker.base.BaseWheelAdapter;
import com.torletia.video.customview.cityPicker.model.AddressDtailsEntity;

import java.util.List;

/**
 * 说明: 市级地址的数据适配器
 */
public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {

    public CityWheelAdapter(Context context,
                            List<AddressDtailsEntity.ProvinceEntity.CityEntity> mList) {
        super(context, mList);
    }

    @Override
    protected CharSequence getItemText(int index) {
        AddressDtailsEntity.ProvinceEntity.CityEntity entity = getItemData(index);
        // An out-of-range index makes getItemData return null, so the text is null rather than an
        // exception.
        return entity != null ? entity.Name : null;
    }
}
