package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's ad error (not served here): the two fields the app reads. The splash ad
 * stand-in reports one on every load; the rewarded ad stand-in never fails.
 */
public class AdError {
    public int code;
    public String message;
}
