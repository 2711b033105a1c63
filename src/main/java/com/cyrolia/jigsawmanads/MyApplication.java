package com.cyrolia.jigsawmanads;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the application context and the screen size in pixels that every screen lays out from.
 */
public class MyApplication extends Application {

	private static Context context;
	private static int width;
	private static int height;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public static Context getAppContext() {
		return context;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	/**
	 * The layouts are designed for 320x480, so a screen no wider than 320 px is low-res.
	 */
	public static boolean isLowRes() {
		return width <= 320;
	}
}
