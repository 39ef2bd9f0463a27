package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage (minified name; not served here); b = imageObject.
 */
public class a_2 {

    public ImageObject b;
}
