/*
 * Shared static map from string key to Bitmap; setmap replaces the map object, getmap returns it,
 * remap empties it.
 */
package com.example.hongxinxc.cailiao;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class cailiaoTempImageMap {
    static Map<String,Bitmap> bitmapmap = new HashMap<>();
    static void setmap(Map<String,Bitmap> m){
        bitmapmap = m;
    }
    static Map<String,Bitmap> getmap(){
        return bitmapmap;
    }
    static void remap(){
        bitmapmap.clear();
    }
}
