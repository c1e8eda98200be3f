package com.jalrerex.guopintongfast.bean;

/**
 * 关于我们：与注册条款同一接口（协议与隐私政策），字段相同
 */
public class AboutFastResponse extends RegisterLinkResponse {
}
