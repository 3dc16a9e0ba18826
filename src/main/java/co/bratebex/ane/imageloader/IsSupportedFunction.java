/*
 * ActionScript function that always answers true. If creating the Boolean fails, it returns an
 * Error object built from the exception instead.
 */
package co.bratebex.ane.imageloader;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class IsSupportedFunction implements FREFunction {
	static final String MODULE = "IsSupportedFunction";

	/**
	 * Is this supported?
	 */
	public FREObject call(FREContext context, FREObject[] args) {
		Log.v(MODULE, "call");
		FREObject object;
		try {
			object = FREObject.newObject(true);
		}
		catch (Exception e) {
			object = FunctionUtils.handleException(context, e);
		}
		return(object);
	}
}
