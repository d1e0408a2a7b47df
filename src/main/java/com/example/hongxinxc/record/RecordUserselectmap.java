/*
 * Keeps one static map from a name to a user selection; add replaces an earlier entry with the
 * same name, and get returns the live map itself.
 */
package com.example.hongxinxc.record;

import java.util.HashMap;
import java.util.Map;

/* 存储用户选择所有记录的map*/

public class RecordUserselectmap {
    static Map<String,RecordUserSelect> map=new HashMap<String, RecordUserSelect>();

    static void add(String name, RecordUserSelect u)
    {
        map.put(name,u);
    }

    static Map<String,RecordUserSelect> get()
    {
        return map;
    }

    public static void clear()
    {
        map.clear();
    }
}
