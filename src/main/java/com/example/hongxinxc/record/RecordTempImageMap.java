/*
 * Keeps one static bitmap map keyed by string; setmap swaps in the caller's map, so a later remap
 * clears that same map object.
 */
package com.example.hongxinxc.record;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class RecordTempImageMap {
   static Map<String, Bitmap> bitmapmap= new HashMap<String, Bitmap>();
   static void  setmap( Map<String, Bitmap> m)
    {
        bitmapmap=m;
    }

     static Map<String, Bitmap>getmap()
     {
         return bitmapmap;
     }

     static void remap()
     {
         bitmapmap.clear();
     }

}
