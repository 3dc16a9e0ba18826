/*
 * Entry point the AIR runtime uses for this extension. createContext builds a new
 * ImageLoaderContext on each call and keeps only the latest one in a field; dispose drops that
 * reference.
 */
package co.bratebex.ane.imageloader;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ImageLoaderExtension implements FREExtension {
	static final String MODULE = "ImageLoaderExtension";

    private ImageLoaderContext context;

	public ImageLoaderExtension() {
		super();
		Log.v(MODULE, "ImageLoaderExtension()");
	}

	@Override
	public void initialize() {
		Log.v(MODULE, "initialize");
	}

	@Override
	public FREContext createContext(String extId) {
		Log.v(MODULE, "createContext");
		context = new ImageLoaderContext();
		return(context);
	}

	@Override
	public void dispose() {
		Log.v(MODULE, "dispose");
	    context = null;
	}
}
