/*
 * Base fragment that gives default onTaskComplete callbacks for web-service results; both
 * overloads only log their key, tag or method name and ignore the result string.
 */
package com.rallevan.mobileworld;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.rallevan.dto.Tag_Webservice;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment  {
	

	
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan","Default onTaskComplete called of Fragment from BaseFragment "+key+" tag "+tag);
		
	}
	
	public void onTaskComplete(String result, String methodName) {
		Log.d("com.rallevan","Default onTaskComplete called of Fragment from BaseFragment "+methodName);
		
	}
	
	
	

	

}
