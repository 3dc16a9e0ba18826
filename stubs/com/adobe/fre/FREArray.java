// Stand-in for the AIR runtime's Java API (a host program that this build lacks).
package com.adobe.fre;

public class FREArray extends FREObject {
	private final FREObject[] elements;

	private FREArray(int length) {
		super(null);
		elements = new FREObject[length];
	}

	public static FREArray newArray(int numElements) {
		return(new FREArray(numElements));
	}

	public FREObject getObjectAt(long index) {
		return(elements[(int)index]);
	}

	public void setObjectAt(long index, FREObject value) {
		elements[(int)index] = value;
	}
}
