/*
 * Holds bitmaps in one static map; setmap keeps the caller's map object itself, so remap later
 * clears that same object.
 */
package com.example.hongxinxc.exam;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class TempImageMap {
    static Map<String,Bitmap> bitmapmap=new HashMap<>();

    static void setmap(Map<String,Bitmap> map) {
        bitmapmap = map;
    }

    static Map<String, Bitmap> getmap() {
        return bitmapmap;
    }

    static void remap(){
        bitmapmap.clear();
    }
}
