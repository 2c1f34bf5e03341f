package de.Cysalor.Hockey.HockeyApp;

import android.util.Log;

public class T {
	
 public static void I(Object object, String sAdditionalInfo) {
 	 String sSender = object.getClass().toString();  
 	
 	 StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
 	 StackTraceElement stackTraceElement = stackTraceElements[1];
 	 String sMethod   = stackTraceElement.getMethodName();
 	 int    iLineNumber = stackTraceElement.getLineNumber();
 	 
    Log.i(sSender, sMethod + " - Line " + iLineNumber + " - " + sAdditionalInfo); 	 
  }
 
 public static void W(Object object, String sAdditionalInfo) {
	 String sSender = object.getClass().toString();
	 
	 Log.d(sSender, sAdditionalInfo);
 }
 
 public static void E(Object object, Exception exception) {
	 
	 String sSender = object.getClass().toString();
	
	 Log.d(sSender, "Exception - Type = " + exception.getClass() + " - Message = " + exception.getMessage() + " - Cause = " + exception.getCause()) ;
		
	StackTraceElement[] stackTrace = exception.getStackTrace();
	
	// Each frame is logged as its own entry in the form file, line, method.
	if (stackTrace != null) {
    for(StackTraceElement stackTraceElement : stackTrace) {
    	
    	Log.d(sSender, stackTraceElement.getFileName() + " - " + stackTraceElement.getLineNumber() + " - " + stackTraceElement.getMethodName());
    	}
	}
}
 
 public static void E(Object object, Exception exception, String sAdditionalInfo) {
	 
	 String sSender = object.getClass().toString();
	 
	 // Same as the two-argument E, with the extra text added to the summary line.
	 Log.d(sSender, "Exception - Type = " + exception.getClass() + " - Message = " + exception.getMessage() + " - Cause = " + exception.getCause() + " - AdditionalInfo = " + sAdditionalInfo) ;
		
	StackTraceElement[] stackTrace = exception.getStackTrace();
	
	if (stackTrace != null) {
	  for(StackTraceElement stackTraceElement : stackTrace) {
	    	
	    	Log.d(sSender, stackTraceElement.getFileName() + " - " + stackTraceElement.getLineNumber() + " - " + stackTraceElement.getMethodName());
	    	}
		}
	}
 
 public static void E2(Object object, Exception exception) {
	 
	 String sSender = object.getClass().toString();

	 
	 Log.d(sSender, "Exception - Type = " + exception.getClass() + " - Message = " + exception.getMessage() + " - Cause = " + exception.getCause()) ;
		
	 for(StackTraceElement stackTraceElement : exception.getStackTrace()) {
		 
     Log.d(sSender, stackTraceElement.getFileName() + " - " + stackTraceElement.getLineNumber() + " - " + stackTraceElement.getMethodName());
	 	}
	 
	 	StackTraceElement[] elements = exception.getStackTrace();

	    if (elements != null) {
	        for (StackTraceElement elem : elements) {
	 
	        	Log.d(sSender, elem.getFileName() + " - " + elem.getLineNumber() + " - " + elem.getMethodName());
	            
	        	}
	    	}
	}
 
 /**
  * Logs only the text at debug level, the same as W.
  */
 public static void E(Object object, String sAdditionalInfo) {
	 
	 String sSender = object.getClass().toString();
	 
	 Log.d(sSender, sAdditionalInfo);
	}
}
