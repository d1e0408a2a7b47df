/*
 * Checks whether wifi or mobile data is connected and, when neither is, shows a short toast before
 * returning false.
 */
package com.example.hongxinxc.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络判断
 **/

public class Httppanduan {
    public static final boolean isNetworkConnected(Context cx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//wifi状态
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//3G状态
        boolean mobile = mobileInfo != null && mobileInfo.isConnected();// 仅有wifi的设备没有3G信息

        if (wifiInfo.isConnected()) {//连接上无线网络
        }
        if (mobile) {//连接上3G

        }

        // The toast is a side effect of the check, so callers that get false need not warn the
        // user themselves.
        if (!wifiInfo.isConnected() && !mobile) {
            Toast.makeText(cx, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // True when either link is up: wifi off with mobile on gives true; a wifi-only device with
        // wifi off gives false.
        return wifiInfo.isConnected() || mobile;
    }
}
