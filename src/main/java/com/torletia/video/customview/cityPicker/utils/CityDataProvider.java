/*
 * Loads the bundled address asset, parses it as an AddressModel and returns only its Result part.
 */
package com.torletia.video.customview.cityPicker.utils;

import android.content.Context;

import com.torletia.video.customview.cityPicker.model.AddressDtailsEntity;
import com.torletia.video.customview.cityPicker.model.AddressModel;

/**
 * 说明:  城市地址数据获取工具
 */
public class CityDataProvider {

    /**
     * 获取城市地址数据
     */
    public static AddressDtailsEntity provideData(Context mContext){

        String content=Utils.readAsset(mContext,"address.txt");
        AddressModel model=JsonUtil.parseJson(content,AddressModel.class);

        // A failed parse gives a null model, so callers get null here and must check for it.
        return model!=null ? model.Result:null;
    }
}
