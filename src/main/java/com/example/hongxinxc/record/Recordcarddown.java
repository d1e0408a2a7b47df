/*
 * Static int positions per question list, reset to 10000 by re() or the single resets; only
 * danxuan starts at 10000, the others at 0, and re() leaves now alone.
 */
package com.example.hongxinxc.record;

 public class Recordcarddown {
   public static int now=0;
    public static int danxuan=10000;
    public static int wd;
    public static int pd;
    public static  int dx;

    public static void redanxuan(){danxuan=10000;}
    public static void redx(){ dx=10000;}
    public static void repd()
    {
        pd=10000;
    }
    public static void rewd()
    {
        wd=10000;
    }

    public static void re()
    {
        danxuan=10000;
        wd=10000;
        dx=10000;
        pd=10000;
    }
}
