package com.torletia.video.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the bundled province.json, with its cities and their areas; the area picker
 * shows its name.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
