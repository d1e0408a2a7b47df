package com.lidroid.xutils.bitmap;

/**
 * Stand-in for xUtils' display settings: the callers only receive it.
 */
public class BitmapDisplayConfig {
}
