/*
 * Models the region tree as nested lists: the root holds provinces, each province its cities, each
 * city its districts and each district its towns. Every level extends RegionChildBean, so name,
 * id, parent id and type read the same way at any depth.
 */
package com.jalrerex.guopintongfast.model;

import java.util.List;

/**
 * 省市区镇数据（assets/ffz_city.json）：省 → 市 → 区 → 镇，村由接口按镇获取
 */
public class AddressBeanApplicantEntity {
    private List<ProChildBean> pro_child;

    public List<ProChildBean> getPro_child() {
        return pro_child;
    }

    public void setPro_child(List<ProChildBean> pro_child) {
        this.pro_child = pro_child;
    }

    //镇，也是各级共有的字段
    public static class RegionChildBean {
        private String region_name;
        private String region_id;
        private String parent_id;
        private String region_type;

        /**
         * Only getters exist, so the private fields can be filled only by code that writes them
         * directly, such as reflection-based parsing.
         */
        public String getRegion_name() {
            return region_name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getRegion_type() {
            return region_type;
        }
    }

    //区
    public static class AreaChildBean extends RegionChildBean {
        /**
         * Towns are plain RegionChildBean with no child list, so the tree stops at this level.
         */
        private List<RegionChildBean> region_child;

        public List<RegionChildBean> getRegion_child() {
            return region_child;
        }
    }

    //市
    public static class CityChildBean extends RegionChildBean {
        private List<AreaChildBean> area_child;

        public List<AreaChildBean> getArea_child() {
            return area_child;
        }
    }

    //省
    public static class ProChildBean extends RegionChildBean {
        private List<CityChildBean> city_child;

        public List<CityChildBean> getCity_child() {
            return city_child;
        }
    }
}
