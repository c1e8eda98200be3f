package com.jalrerex.guopintongfast.bean;

import com.jalrerex.guopintongfast.base.BaseResData;

/**
 * 签到提交：结果只在 msg 中
 */
public class SignSubmitResponse extends BaseResData {
}
