/*
 * Mirrors the address JSON so Gson can build it: an order's recipient fields, then a province list
 * whose cities each hold a list of areas. The cascading wheels read the Name at each level. Field
 * names must match the JSON keys exactly, because Gson maps each key to the field of the same
 * name.
 */
package com.torletia.video.customview.cityPicker.model;

import java.io.Serializable;
import java.util.List;

public class AddressDtailsEntity implements Serializable {

    public String RecipientName;
    public String Address;
    public String Area;
    public String Province;
    public String City;
    public String ZipCode;
    public String Mobile;
    public int SellerId;
    public int OrderId;


    /**
     * Root of the province, city and area tree that the picker wheels walk.
     */
    public Data ProvinceItems;
    public class Data implements Serializable {

        public List<ProvinceEntity> Province;

    }

    public class ProvinceEntity implements Serializable {

        /**
         * Name : 北京市
         * City : [{"Name":"北京市","Area":[{"Name":"东城区"},{"Name":"西城区"},{"Name":"海淀区"},{"Name":"崇文区"},{"Name":"宣武区"},{"Name":"朝阳区"},{"Name":"丰台区"},{"Name":"石景山区"},{"Name":"房山区"},{"Name":"门头沟区"},{"Name":"通州区"},{"Name":"顺义区"},{"Name":"昌平区"},{"Name":"大兴区"},{"Name":"怀柔区"},{"Name":"昌平区"},{"Name":"平谷区"},{"Name":"平谷区"},{"Name":"蓟县"},{"Name":"静海县"},{"Name":"大港区"},{"Name":"大港区"},{"Name":"宁河县"}]}]
         */

        public String Name;
        /**
         * Name : 北京市
         * Area : [{"Name":"东城区"},{"Name":"西城区"},{"Name":"海淀区"},{"Name":"崇文区"},{"Name":"宣武区"},{"Name":"朝阳区"},{"Name":"丰台区"},{"Name":"石景山区"},{"Name":"房山区"},{"Name":"门头沟区"},{"Name":"通州区"},{"Name":"顺义区"},{"Name":"昌平区"},{"Name":"大兴区"},{"Name":"怀柔区"},{"Name":"昌平区"},{"Name":"平谷区"},{"Name":"平谷区"},{"Name":"蓟县"},{"Name":"静海县"},{"Name":"大港区"},{"Name":"大港区"},{"Name":"宁河县"}]
         */

        public List<CityEntity> City;

        /**
         * Middle level of the tree: a city's Name is its wheel label, and its Area list fills the
         * next wheel.
         */
        public class CityEntity implements Serializable {
            public String Name;
            /**
             * Name : 东城区
             */

            public List<AreaEntity> Area;
        }

        /**
         * Leaf level, which holds only the area's Name.
         */
        public class AreaEntity implements Serializable {
            public String Name;
        }
    }
}
