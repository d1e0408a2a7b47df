/*
 * Builds display settings for Universal Image Loader, returning a new DisplayImageOptions on each
 * call. The same placeholder drawable stands for empty URIs, failed loads and images still
 * loading, and images are cached both in memory and on disk.
 */
package com.example.hongxinxc.imageloder;

import android.graphics.Bitmap;

import com.example.hongxinxcyhkst.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtils {

	public static DisplayImageOptions getDefaultOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.no_pic); // empty URI时显示的图片
		builder.showImageOnFail(R.drawable.no_pic); // 加载失败时显示的图片
		builder.showImageOnLoading(R.drawable.no_pic); // 加载中显示的图片
		builder.resetViewBeforeLoading(true);// 设置图片在下载前是否重置，复位
		builder.cacheOnDisk(true);// 设置下载的图片是否缓存在SD卡中
		builder.cacheInMemory(true);// 设置下载的图片是否缓存在内存中
		// EXACTLY_STRETCHED scales the decoded image to the exact target size, stretching it if
		// needed, so aspect ratio is not kept.
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		// RGB_565 takes two bytes per pixel and has no alpha channel, so transparent areas are not
		// kept.
		builder.bitmapConfig(Bitmap.Config.RGB_565);// 设置图片的解码类型
		return builder.build();
	}

}
