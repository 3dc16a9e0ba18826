package co.bratebex.ane.imageloader;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetBitmapFunction implements FREFunction {
	static final String MODULE = "GetBitmapFunction";

	/**
	 * Takes exactly one argument, the path given to loadImage; any other count throws. A failed
	 * string conversion returns an AS3 Error instead.
	 */
	public FREObject call(FREContext freContext, FREObject[] arguments) {
		Log.v(MODULE, "call");

		// used to access the activity context etc
		ImageLoaderContext context = (ImageLoaderContext)freContext;

		// check count of arguments from AS3
		if (arguments.length != 1)
			throw new Error("invalid argument count");

		// get the path
		String path;
		try {
			path = arguments[0].getAsString();
		}
		catch (Exception e) {
			return(FunctionUtils.handleException(context, e));
		}

		return(context.getBitmap(path));
	}
}
