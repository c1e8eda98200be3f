/*
 * Lists ad slot ids as enum constants, each giving its numeric value through the public posId
 * field.
 */
package com.jalrerex.guopintongfast.ksad;

/**
 * 快手内容联盟广告位 id（占位值，上线前换成快手后台申请的 posId）
 */
public enum TestPosId {
    POSID_CONTENT_PAGE(90010001L),//内容页
    POSID_HOTSPOT_PAGE(90010002L),//热榜
    POSID_HORIZONTAL_FEED_PAGE(90010003L);//横版视频

    public final long posId;

    TestPosId(long posId) {
        this.posId = posId;
    }
}
