/*
 * Application subclass that installs MultiDex as soon as the base context is attached.
 */
package com.allelor.netApi;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class SDKApp extends Application
{

	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);

		//初始化androidsdk分包的方法
		MultiDex.install(this);
	}
}
