package com.bytedance.msdk.api;

/**
 * Stand-in for GroMore's ad error (not served here): the two fields the app reads. The rewarded
 * ad stand-in never fails, so none is made.
 */
public class AdError {
    public int code;
    public String message;
}
