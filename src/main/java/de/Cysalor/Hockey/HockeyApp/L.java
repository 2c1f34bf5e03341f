package de.Cysalor.Hockey.HockeyApp;

import android.util.Log;

public class L {
	public static void E(Exception e){
		Log.e("HÜÜ", e.getMessage());
	}
	
	/**
	 * Logs the current call stack, one frame per log line.
	 */
	public static void ST(){
		StackTraceElement[] ae = new Throwable().getStackTrace();
		for(StackTraceElement e : ae){
			Log.i("sTACKtRACE2", e.toString());
		}
	}
	public static void I(Object uo, String s){
		String sss = uo.getClass().toString();		
		// Index 2 skips getStackTrace and this method itself, leaving the caller's frame.
		StackTraceElement e = Thread.currentThread().getStackTrace()[2];
		Log.i(sss, e.getMethodName() + " - Line " + e.getLineNumber());
	}
	public static void T(Object uo, String s){
		String sss = uo.getClass().toString();
		StackTraceElement e = Thread.currentThread().getStackTrace()[2];
		Log.i(sss, e.getMethodName() + " - Line " + e.getLineNumber());
	}
}
