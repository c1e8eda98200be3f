package com.bytedance.msdk.api.v2;

/**
 * Stand-in for GroMore's fallback network info type (not served here).
 */
public abstract class GMNetworkRequestInfo {
}
