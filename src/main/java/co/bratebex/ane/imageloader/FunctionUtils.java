/*
 * Turns a Java exception into an ActionScript Error object that carries the exception text. It
 * first logs the exception and each stack frame, and returns null if building that Error also
 * throws.
 */
package co.bratebex.ane.imageloader;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class FunctionUtils {
	static final String MODULE = "ImageLoader";

	public static FREObject handleException(FREContext context, Exception e) {
		String msg = "Java exception " + e.toString();
		Log.e(MODULE, msg);
		StackTraceElement[] callstack = e.getStackTrace();
		for (StackTraceElement element : callstack)
			Log.e(MODULE, element.toString());
		FREObject object;
		try {
			object = FREObject.newObject("Error", new FREObject[] {
				FREObject.newObject(msg)
			});
		}
		catch (Exception exception) {
			Log.e(MODULE, "DOUBLE Exception "+exception.toString());
			Log.e(MODULE, exception.toString());
			// Null then becomes the ActionScript function's result.
			object = null;
		}
		return(object);
	}
}
