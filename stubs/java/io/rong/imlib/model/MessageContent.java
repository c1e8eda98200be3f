package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's message content base (not served here).
 */
public abstract class MessageContent {
}
