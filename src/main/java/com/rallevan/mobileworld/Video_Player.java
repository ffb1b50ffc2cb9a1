package com.rallevan.mobileworld;


public class Video_Player extends BaseActivity {
	public static boolean isVOD = false;
	public static boolean clickedonWidget = false;
	public static android.app.Activity vdoPlayercxt;
}
