/*
 * Static per-section counters. re and the re* methods set them to 10000, but only danxuan starts
 * there; dx, wd and pd start at 0, and nothing here resets now.
 */
package com.example.hongxinxc.exam;

public class carddown {
    public static int danxuan=10000;
    public static int dx;
    public static int wd;
    public static int pd;
    public static int now;
    public static void redanxuan(){
        danxuan=10000;
    }
    public static void redx(){
        dx=10000;
    }
    public static void repd(){
        pd=10000;
    }
    public static void rewd(){
        wd=10000;
    }
    public static void re(){
        danxuan=10000;
        wd=10000;
        dx=10000;
        pd=10000;
    }

}
