/*
 * Wraps one map that getstudent returns itself, so callers fill it directly.
 */
package com.example.hongxinxc.http;

import java.util.HashMap;
import java.util.Map;

public class Params {
    Map<String, Object> par = new HashMap<String, Object>();

    public Map<String, Object> getstudent() {
        return par;
    }

}
