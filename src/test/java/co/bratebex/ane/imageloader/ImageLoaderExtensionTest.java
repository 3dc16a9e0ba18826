/*
 * Tests the extension's functions through the host's path. Each test gets an initialized extension
 * and a context holding a Robolectric activity, calls functions by name, and reads results from
 * the context's status-event queue. loadImage returns null at once and reports success or failure
 * only by event. getBitmap then hands back width, height and BGRA bytes a single time. Bad
 * arguments either throw or come back as an error object, depending on the fault.
 */
package co.bratebex.ane.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderExtensionTest {
	/**
	 * JUnit makes a new test instance per test method, so each test gets its own extension, which
	 * start initializes and end disposes.
	 */
	private final ImageLoaderExtension extension = new ImageLoaderExtension();
	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void start() {
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();
	}

	@After
	public void end() {
		context.dispose();
		extension.dispose();
	}

	/**
	 * An unknown name gives null from the map and so a NullPointerException here.
	 */
	private FREObject call(String name, FREObject... args) {
		return(functions.get(name).call(context, args));
	}

	private String[] load(String path) throws Exception {
		assertNull(call("loadImage", FREObject.newObject(path)));
		// poll waits up to 10 seconds and returns null on timeout, which then fails
		// assertArrayEquals instead of hanging the run.
		return(context.statusEvents.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void offersItsFunctions() {
		assertEquals(Set.of("test", "isSupported", "loadImage", "getBitmap"), functions.keySet());
	}

	@Test
	public void isSupported() {
		assertTrue(call("isSupported").getAsBool());
		assertTrue(call("test").getAsBool());
	}

	@Test
	public void loadsThenHandsOutTheBitmapOnce() throws Exception {
		assertArrayEquals(new String[] { "success", "alpha.webp" }, load("alpha.webp"));
		FREArray bitmap = (FREArray)call("getBitmap", FREObject.newObject("alpha.webp"));
		assertEquals(3, bitmap.getObjectAt(0).getAsInt());
		assertEquals(2, bitmap.getObjectAt(1).getAsInt());
		FREByteArray bytes = (FREByteArray)bitmap.getObjectAt(2);
		bytes.acquire();
		// 3 x 2 pixels at 4 bytes each makes 24 bytes. The pixel at row 1, column 1 starts at (1 *
		// 3 + 1) * 4 = 16, and getInt reads big-endian, so 0x40 0x20 0x10 0xC8 is B 64, G 32, R
		// 16, A 200.
		assertEquals(3 * 2 * 4, bytes.getBytes().remaining());
		// B, G, R, A of the pixel at row 1, column 1 (R 16, G 32, B 64, A 200)
		assertEquals(0x402010C8, bytes.getBytes().getInt(16));
		bytes.release();
		// A second request for the same path gets null once the bitmap has been handed out.
		assertNull(call("getBitmap", FREObject.newObject("alpha.webp")));
	}

	@Test
	public void failsForMissingOrNonWebPAssets() throws Exception {
		assertArrayEquals(new String[] { "failure", "missing.webp" }, load("missing.webp"));
		// not-webp.webp exists among the test assets but does not decode, so both a missing asset
		// and an undecodable one report failure, with the path as level.
		assertArrayEquals(new String[] { "failure", "not-webp.webp" }, load("not-webp.webp"));
	}

	@Test
	public void rejectsBadArguments() {
		for (String name : new String[] { "loadImage", "getBitmap" }) {
			// With no arguments the call throws an Error. A wrong-type argument is not thrown; it
			// comes back as an object whose message property names the ClassCastException.
			assertEquals("invalid argument count", assertThrows(Error.class, () -> call(name)).getMessage());
			FREObject error = call(name, FREObject.newObject(1));
			assertTrue(error.getProperty("message").getAsString().startsWith("Java exception java.lang.ClassCastException"));
		}
	}
}
