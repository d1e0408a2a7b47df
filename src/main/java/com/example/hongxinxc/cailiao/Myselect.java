/*
 * select returns null for every version string; no selection is performed.
 */
package com.example.hongxinxc.cailiao;

public class Myselect {
    public static String[] select(String version){

        return null;
    }
}
