package co.bratebex.ane.imageloader;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LoadImageFunction implements FREFunction {
	static final String MODULE = "LoadImageFunction";

	/**
	 * Start loading the image.
	 * Status events will be dispatched when it is complete,
	 * then subsequent actionscript can call getBitmap to get the
	 * decoded image data.
	 */
	public FREObject call(FREContext freContext, FREObject[] arguments) {
		Log.v(MODULE, "call");

		// used to access the activity context etc
		ImageLoaderContext context = (ImageLoaderContext)freContext;

		// check count of arguments from AS3
		if (arguments.length != 1)
			throw new Error("invalid argument count");

		// get the path
		String path = null;
		try {
			path = arguments[0].getAsString();
		}
		catch (Exception e) {
			return(FunctionUtils.handleException(context, e));
		}

		// Returns at once without waiting for the decode. The same path is the status event level
		// and the key that getBitmap must be called with.
		context.loadImage(path);

		return(null);
	}
}
