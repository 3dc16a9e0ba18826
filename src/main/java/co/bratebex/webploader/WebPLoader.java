/*
 * Native bindings into the webp-loader library, which is loaded when the class is first
 * initialized.
 */
package co.bratebex.webploader;

import android.content.res.AssetManager;

public class WebPLoader {
    static {
        System.loadLibrary("webp-loader");
    }
    public native static void test();
    public native static byte[] decodeBuffer(byte[] buffer);
    public native static byte[] decodeAsset(AssetManager assetManager, String filename);
}
