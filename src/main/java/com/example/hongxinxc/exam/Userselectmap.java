/*
 * One static map of UserSelect by name, shared app-wide; add overwrites an earlier entry of the
 * same name, and get returns the live map.
 */
package com.example.hongxinxc.exam;

import java.util.HashMap;
import java.util.Map;

public class Userselectmap {
     static Map<String, UserSelect> map = new HashMap<>();

    static void add(String name, UserSelect u){
        map.put(name,u);
    }
    static Map<String, UserSelect> get(){
        return map;
    }

    public static void clear() {
        map.clear();
    }
}
