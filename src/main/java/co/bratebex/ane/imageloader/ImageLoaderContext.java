/*
 * Decodes image assets off the calling thread and hands the pixels to ActionScript. loadImage
 * decodes an asset on a worker thread, stores the result by path and sends a status event.
 * getBitmap then returns that data once, as a three-element array of width, height and pixel
 * bytes. Both maps are shared between threads and are only touched while synchronized on this
 * context. A read removes the entry, so getBitmap returns null before the success event or when
 * called a second time for the same path.
 */
package co.bratebex.ane.imageloader;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import co.bratebex.webploader.WebPLoader;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

class ImageLoaderContext extends FREContext {
	static final String MODULE = "ImageLoaderContext";

	/**
	 * Decoded Bitmaps keyed by path. getBitmap reads this map only when no raw buffer exists for
	 * the path.
	 */
	private HashMap<String, Bitmap> loadedBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Raw decoder output keyed by path: a 4-byte header holding width and height, then the pixel
	 * bytes. Loading the same path again replaces the earlier buffer.
	 */
	private HashMap<String, byte[]> loadedBitmapData = new HashMap<String, byte[]>();

	public ImageLoaderContext()
	{
		super();
		Log.v(MODULE, "ImageLoaderContext()");

		// test loading webp
		WebPLoader.test();
	}

	/**
	 * @return the map of actionscript functions
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.v(MODULE, "getFunctions");
		Map<String, FREFunction> functions;
		functions = new HashMap<String, FREFunction>();
		functions.put("test", new IsSupportedFunction());
		functions.put("isSupported", new IsSupportedFunction());
		functions.put("loadImage", new LoadImageFunction());
		functions.put("getBitmap", new GetBitmapFunction());
		return(functions);
	}

	@Override
	public void dispose() {
		Log.v(MODULE, "dispose");
	}

	/**
	 * Decodes the asset on a background thread and dispatches
	 * a "success" or "failure" status event when done.
	 */
	public void loadImage(final String path) {
		Log.d(MODULE, String.format("loadImage: %s scheduled", path));
		final Activity activity = this.getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(MODULE, String.format("loadImage: %s started...", path));
			    AssetManager assetManager = activity.getAssets();

			    // decode asset
			    Log.d(MODULE, "pre decodeBuffer");
			    byte[] buffer = WebPLoader.decodeAsset(assetManager, path);
			    
			    // invalid?
			    if (buffer == null) {
			    	Log.d(MODULE, String.format("decodeBuffer: %s DECODE FAILED", path));
					// The event code carries the outcome and the level carries the path, so
					// listeners can match the event to their request.
					dispatchStatusEventAsync("failure", path);
			    }
			    else {
				    Log.d(MODULE, String.format("post decodeBuffer %d", buffer.length));

				    // get width and height - the C library puts it at the beginning of the buffer...
				    int width = ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
				    // Each dimension is two bytes, high byte first; for example 0x01,0x2C gives
				    // 256+44 = 300. Masking with 0xFF stops negative Java bytes from
				    // sign-extending.
				    int height = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
				    Log.d(MODULE, String.format("post decodeBuffer %d x %d", width, height));

				    // don't copy the buffer, it is kept for use when FRE is called
				    synchronized (ImageLoaderContext.this) {
				    	loadedBitmapData.put(path, buffer);
				    }
					
					Log.d(MODULE, String.format("loadImage: %s completed", path));
					// Sent only after the buffer is stored, so a getBitmap call made in response
					// to this event finds it.
					dispatchStatusEventAsync("success", path);
			    }
			}
		}).start();
	}

	public FREObject getBitmap(String path) {
		FREObject object;
		// We return an array of width, height and pixels
		Log.d(MODULE, String.format("getBitmap: %s started...", path));
		try {
			byte[] buffer;
			synchronized (this) {
				// Removing the entry rather than reading it gives this call ownership of the
				// buffer and frees the map entry.
				buffer = loadedBitmapData.remove(path);
			}
			if (buffer != null) {
			    FREArray array;
			    // get width and height
			    int width = ((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF);
			    int height = ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
	    		// create object
				FREByteArray bitmapObject = FREByteArray.newByteArray();
				// Sizes the ByteArray to width*height*4, so 300x200 gives 240000 bytes. The copy
				// below skips the 4-byte header.
				bitmapObject.setProperty("length", FREObject.newObject(width * height * 4));
				bitmapObject.acquire();
				bitmapObject.getBytes().put(buffer, 4, buffer.length - 4);
				bitmapObject.release();

				// create array
				array = FREArray.newArray(3);
				object = array;

				// setup array
				array.setObjectAt(0, FREObject.newObject(width));
				array.setObjectAt(1, FREObject.newObject(height));
				array.setObjectAt(2, bitmapObject);

				Log.d(MODULE, String.format("getBitmap: %s completed", path));
			}
			else {
				Bitmap bitmap;
				synchronized (this) {
					bitmap = loadedBitmaps.remove(path);
				}
				if (bitmap == null) {
					Log.d(MODULE, String.format("getBitmap: %s not found", path));
					object = null;
				}
				else {
					// create object
					FREByteArray bitmapObject = FREByteArray.newByteArray();
					bitmapObject.setProperty("length", FREObject.newObject(bitmap.getWidth() * bitmap.getHeight() * 4));
					bitmapObject.acquire();
					ByteBuffer bytebuffer = bitmapObject.getBytes();
		            // Each ARGB int is written little-endian, so its bytes land in memory as B, G,
		            // R, A.
		            bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
		            IntBuffer intbuffer = bytebuffer.asIntBuffer();
		    		int h = bitmap.getHeight();
		    		int w = bitmap.getWidth();
		            // Reading one row at a time keeps the temporary array the size of the bitmap's
		            // width.
		            int[] pixels = new int[w];
		    		for (int i=0;i<h;i++) {
		    			bitmap.getPixels(pixels, 0, w, 0, i, w, 1);
		    			intbuffer.put(pixels, 0, w);
		    		}
					bitmapObject.release();

					// create array
					FREArray array = FREArray.newArray(3);
					object = array;

					// setup array
					array.setObjectAt(0, FREObject.newObject(bitmap.getWidth()));
					array.setObjectAt(1, FREObject.newObject(bitmap.getHeight()));
					array.setObjectAt(2, bitmapObject);

					// The Bitmap is freed once its pixels are copied, since it has already been
					// removed from the map.
					bitmap.recycle();
					Log.d(MODULE, String.format("getBitmap: %s completed", path));
				}
			}
		}
		catch (Exception e) {
			Log.d(MODULE, String.format("getBitmap: %s failed", path));
			object = FunctionUtils.handleException(this, e);
		}
		return(object);
	}
}
