/*
 * Runs the extension the way its host would: it initializes the extension, makes a context, gives
 * it a Robolectric activity, then calls functions by name with FREObject arguments. For each image
 * it calls loadImage, waits for the status event the context queues, and then calls getBitmap. It
 * prints the returned width, height, byte count and first pixel, or null. The context is disposed
 * before the extension that made it.
 */
package co.bratebex.ane.imageloader;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the AIR runtime's part: loads the images named by -Dimages (comma separated) from the
 * assets folder -Dassets through the extension's functions and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderExample {
	@Test
	public void run() throws Exception {
		FREExtension extension = new ImageLoaderExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		// getActivity on this context returns only what is stored here, and null before that, so
		// the activity is set before the first function call.
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		Map<String, FREFunction> functions = context.getFunctions();
		System.out.println("isSupported: " + functions.get("isSupported").call(context, new FREObject[0]).getAsBool());
		// With no -Dimages the list includes missing.webp, which the tests expect to fail, so the
		// failure path also prints.
		for (String image : System.getProperty("images", "alpha.webp,lossy.webp,missing.webp").split(",")) {
			FREObject[] path = { FREObject.newObject(image) };
			functions.get("loadImage").call(context, path);
			// take blocks until a {code, level} pair is queued and has no timeout, unlike the
			// tests' poll. For alpha.webp the pair is {"success", "alpha.webp"}.
			String[] event = context.statusEvents.take();
			System.out.println("status event: " + event[0] + " " + event[1]);
			FREArray bitmap = (FREArray)functions.get("getBitmap").call(context, path);
			if (bitmap == null) {
				System.out.println("getBitmap: null");
				continue;
			}
			// Element 2 holds the pixel bytes, while elements 0 and 1 hold width and height.
			FREByteArray bytes = (FREByteArray)bitmap.getObjectAt(2);
			// getBytes throws unless the array is acquired, so acquire comes first and release
			// follows the print.
			bytes.acquire();
			ByteBuffer pixels = bytes.getBytes();
			// Pixels are stored B, G, R, A, so bytes 0 to 3 are the top-left pixel; & 0xFF prints
			// each as 0 to 255 instead of a signed byte.
			System.out.printf("getBitmap: %d x %d, %d bytes, first pixel B G R A: %d %d %d %d%n",
				bitmap.getObjectAt(0).getAsInt(), bitmap.getObjectAt(1).getAsInt(), pixels.remaining(),
				pixels.get(0) & 0xFF, pixels.get(1) & 0xFF, pixels.get(2) & 0xFF, pixels.get(3) & 0xFF);
			bytes.release();
		}
		context.dispose();
		extension.dispose();
	}
}
