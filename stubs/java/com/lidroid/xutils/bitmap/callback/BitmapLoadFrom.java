package com.lidroid.xutils.bitmap.callback;

/**
 * Stand-in for xUtils: where a loaded picture came from.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
