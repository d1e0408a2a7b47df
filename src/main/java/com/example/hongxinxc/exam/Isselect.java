/*
 * Keeps one static boolean array per question section: single choice, multiple choice, judge and
 * written answer. re() sets all four to null, and each re* method swaps in a fresh all-false array
 * of the given size.
 */
package com.example.hongxinxc.exam;

public class Isselect {
  public static  boolean danxuan[];
  public static  boolean dx[];
  public static boolean pd[];
  public static boolean wd[];
  public static void re(){
      danxuan=null;
      dx=null;
      pd=null;
      wd=null;
  }
  public  static void redanxuan(int i){
      // A count of zero leaves whatever array was there before, so call re() first if null is
      // wanted.
      if (i!=0){
          danxuan=new boolean[i];
      }

  }
    public static void redx(int i){
        if (i!=0){
            dx=new boolean[i];
        }

    }
    public static void repd(int i){
        if (i!=0){
            pd =new boolean[i];
        }

    }
    public static void rewd(int i){
        if (i!=0){
            wd=new boolean[i];
        }

    }
}
