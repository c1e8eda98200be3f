package io.rong.imkit.userinfo.model;

/**
 * Stand-in for RongCloud IMKit's group member info (not served here): the provider's return type.
 */
public class GroupUserInfo {
}
