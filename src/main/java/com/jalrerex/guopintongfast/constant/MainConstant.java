/*
 * Integer codes grouped by kind in nested classes. The same name TYPE1 holds different values in
 * different groups (0 in MainBottom, 1 in SexType), so always qualify it with its class.
 */
package com.jalrerex.guopintongfast.constant;

public class MainConstant {

    public static class MainBottom {
        /**
         * Runs 0 to 2, unlike SexType and BlackType, which start at 1.
         */
        public static final int TYPE1 = 0;
        public static final int TYPE2 = 1;
        public static final int TYPE3 = 2;
    }

    public static class SexType {
        public static final int TYPE1 = 1;//男
        public static final int TYPE2 = 2;//女
    }

    public static class BlackType {
        public static final int TYPE1 = 1;//加入黑名单
        public static final int TYPE2 = 2;//移出黑名单
    }

    public static class QunNoticeType {
        public static final int TYPE1 = 0;//申请入群
        public static final int TYPE2 = 1;//邀请加入
    }

    public static class QunIdentityType {
        public static final int TYPE1 = 0;
        public static final int TYPE2 = 1;
        public static final int TYPE3 = 2;
    }

}
