/*
 * Adapts one region record to the selector library's CityInterface, giving region_name as the city
 * name and region_id as the city id. The four fields match RegionChildBean, so a region from the
 * tree can be copied over field for field.
 */
package com.jalrerex.guopintongfast.model;

import com.mic.adressselectorlib.CityInterface;

/**
 * 地址选择中的一个地区（省、市、区、镇或村）
 */
public class CityNew implements CityInterface {
    private String region_name;
    private String region_id;
    private String parent_id;
    private String region_type;

    @Override
    public String getCityName() {
        return region_name;
    }

    /**
     * Returns the same value as getRegion_id.
     */
    @Override
    public String getCityId() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }
}
