// Stand-in for the AIR runtime's Java API (a host program that this build lacks): the "length"
// property sizes the bytes, which getBytes gives only between acquire and release.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FREByteArray extends FREObject {
	private byte[] bytes = new byte[0];
	private boolean acquired;

	private FREByteArray() {
		super(null);
	}

	public static FREByteArray newByteArray() {
		return(new FREByteArray());
	}

	@Override
	public void setProperty(String name, FREObject value) {
		if (name.equals("length"))
			bytes = Arrays.copyOf(bytes, value.getAsInt());
		else
			super.setProperty(name, value);
	}

	public void acquire() {
		// This only sets a flag here, whereas AIR's acquire also locks the ByteArray while native
		// code uses it.
		acquired = true;
	}

	public void release() {
		acquired = false;
	}

	public ByteBuffer getBytes() {
		if (!acquired)
			throw new IllegalStateException("not acquired");
		return(ByteBuffer.wrap(bytes));
	}
}
