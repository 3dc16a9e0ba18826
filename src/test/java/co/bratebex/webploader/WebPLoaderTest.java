/*
 * Checks WebPLoader's output on the test assets. decodeBuffer turns WebP bytes into four bytes of
 * width and height followed by BGRA pixels, row by row. decodeAsset gives the same for the asset
 * read through the AssetManager. Both give null when the input is not WebP or the asset is
 * missing.
 */
package co.bratebex.webploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPLoaderTest {
	private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

	private static byte[] file(String name) throws Exception {
		// The path is relative to the working directory, so these tests must run from the project
		// root.
		return(Files.readAllBytes(Paths.get("src/test/assets", name)));
	}

	@Test
	public void decodesToSizeThenBgraPixels() throws Exception {
		// alpha.webp: 3 x 2, lossless; red first, then (R 16, G 32, B 64, A 200) at row 1, column 1
		byte[] decoded = WebPLoader.decodeBuffer(file("alpha.webp"));
		assertEquals(4 + 3 * 2 * 4, decoded.length);
		// Width 3 and height 2 come as two bytes each, high byte first, followed by the first
		// pixel, red, as B 0, G 0, R 255, A 255.
		assertArrayEquals(new byte[] { 0, 3, 0, 2, 0, 0, (byte)255, (byte)255 }, Arrays.copyOf(decoded, 8));
		// Row 1, column 1 starts at 4 + (1 * 3 + 1) * 4 = 20.
		assertArrayEquals(new byte[] { 64, 32, 16, (byte)200 }, Arrays.copyOfRange(decoded, 20, 24));
	}

	@Test
	public void decodesAssetLikeItsBytes() throws Exception {
		assertArrayEquals(WebPLoader.decodeBuffer(file("lossy.webp")), WebPLoader.decodeAsset(assets, "lossy.webp"));
	}

	@Test
	public void givesNullForNonWebPOrMissingAsset() throws Exception {
		assertNull(WebPLoader.decodeBuffer(file("not-webp.webp")));
		assertNull(WebPLoader.decodeAsset(assets, "missing.webp"));
	}
}
