/*
 * Resets the static state of carddown, TempImageMap, JsonExam, time and Userselectmap; Isselect is
 * left untouched.
 */
package com.example.hongxinxc.exam;

public class ReExam {

    static void re(){
        carddown.re();
        TempImageMap.remap();
           JsonExam.re();
           time.re();
          Userselectmap.clear();
    }


}
