/*
 * Static minute and second counters that re() sets back to zero.
 */
package com.example.hongxinxc.exam;

public class time {
    static int min=0;
    static int sec=0;
    static void re(){
        min=0;
        sec=0;
    }

}
