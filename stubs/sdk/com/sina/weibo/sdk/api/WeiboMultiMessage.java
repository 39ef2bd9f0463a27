package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage (not served here).
 */
public class WeiboMultiMessage {

    public ImageObject imageObject;
}
