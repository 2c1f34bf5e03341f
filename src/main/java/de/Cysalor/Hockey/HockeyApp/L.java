package de.Cysalor.Hockey.HockeyApp;

import android.util.Log;

public class L {
	public static void E(Exception e){
		Log.e("HÜÜ", "" + e.getMessage());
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
	public static void I(Object object, String s){
		String sSender = object.getClass().toString();		
		// Index 1 skips this method itself, leaving the caller's frame on every runtime.
		StackTraceElement e = new Throwable().getStackTrace()[1];
		Log.i(sSender, e.getMethodName() + " - Line " + e.getLineNumber() + " - " + s);
	}
	public static void T(Object object, String s){
		String sSender = object.getClass().toString();
		StackTraceElement e = new Throwable().getStackTrace()[1];
		Log.i(sSender, e.getMethodName() + " - Line " + e.getLineNumber() + " - " + s);
	}
}
