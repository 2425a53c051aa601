package com.allelor.netApi;

import android.app.Application;

import androidx.multidex.MultiDex;

public class SDKApp extends Application
{

	public void onCreate()
	{
		super.onCreate();

		//初始化androidsdk分包的方法
		MultiDex.install(this);
	}
}
