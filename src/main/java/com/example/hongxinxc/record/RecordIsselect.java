/*
 * Holds four static boolean arrays, one per question list, which the RecordJsonExam constructor
 * sizes from the list lengths; re() drops all four, and each sizing method ignores a count of
 * zero, leaving that array unchanged.
 */
package com.example.hongxinxc.record;

public class RecordIsselect {
    static public boolean[] danxuan;
    static public boolean[] dx;
    static public boolean[] pd;
    static public boolean[] wd;

    public static void re(){
        danxuan =null;
        dx=null;
        pd=null;
        wd=null;
    }

   public static void redanxuan(int count){
        if(count!=0) {
            danxuan = new boolean[count];
        }
    }
    public static void redx(int count){
        if(count!=0)
        {
            dx=new boolean[count];
        }

    }
    public static void repd(int count){
        if(count!=0)
        {
            pd=new boolean[count];
        }

    }
    public static void rewd(int count){
        if(count!=0)
        {
            wd=new boolean[count];
        }

    }
}
