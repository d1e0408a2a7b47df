/*
 * A broadcast receiver whose onReceive is empty, so every intent it is handed is ignored.
 */
package com.example.hongxinxc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcast extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

}
