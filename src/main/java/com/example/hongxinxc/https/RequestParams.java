package com.example.hongxinxc.https;

import java.util.HashMap;

/**
 * post请求的参数
 */
public class RequestParams extends HashMap<String, String> {
}
