/*
 * Three-level region tree: each ProvinceBean has a name and a list of CitylistBean, and each city
 * has a name and a list of ArealistBean. Pickers walk the tree one level at a time, choosing a
 * province, then one of its cities, then one of that city's areas. All levels are serializable, so
 * the whole tree can be passed as a single value.
 */
package com.quavabex.kfzvnig.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the bundled "province" asset with its cities and their areas.
 */
public class ProvinceBean implements Serializable {

    private String name;
    /**
     * Stays null until it is set, so callers should check it before iterating.
     */
    private List<CitylistBean> citylist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<CitylistBean> citylist) {
        this.citylist = citylist;
    }

    /**
     * Middle level of the tree. Its area list can be null or empty in the same way as the
     * province's city list.
     */
    public static class CitylistBean implements Serializable {

        private String name;
        private List<ArealistBean> arealist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ArealistBean> getArealist() {
            return arealist;
        }

        public void setArealist(List<ArealistBean> arealist) {
            this.arealist = arealist;
        }

        /**
         * Leaf level; it holds only a name.
         */
        public static class ArealistBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
