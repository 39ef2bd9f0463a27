package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's ImageObject (not served here).
 */
public class ImageObject {

    public String imagePath;
}
