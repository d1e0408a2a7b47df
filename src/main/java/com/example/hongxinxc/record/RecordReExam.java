/*
 * Resets exam state held in Recordcarddown, RecordTempImageMap, RecordJsonExam, Recordtime and
 * RecordUserselectmap, in that order.
 */
package com.example.hongxinxc.record;

public class RecordReExam {
    static void re()
    {
      //题号点击位置
        Recordcarddown.re();
      //vollyimage图片缓存
        RecordTempImageMap.remap();
        //exam中json解析
        RecordJsonExam.re();
        Recordtime.re();
        //用户存储选项
        RecordUserselectmap.clear();
    }
}
