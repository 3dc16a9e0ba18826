// Stand-in for the AIR runtime's Java API (a host program that this build lacks): an object keeps
// its value and properties; reading it as another type throws, as a type mismatch does.
package com.adobe.fre;

import java.util.HashMap;

public class FREObject {
	private final Object value;
	private final HashMap<String, FREObject> properties = new HashMap<String, FREObject>();

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(int value) {
		return(new FREObject(value));
	}

	public static FREObject newObject(boolean value) {
		return(new FREObject(value));
	}

	public static FREObject newObject(String value) {
		return(new FREObject(value));
	}

	/** An instance of an AS3 class; its first argument is kept as its message, as Error does. */
	public static FREObject newObject(String className, FREObject[] args) {
		// className and any further args are ignored here, whereas AIR constructs that
		// ActionScript class with all the arguments.
		FREObject object = new FREObject(null);
		object.setProperty("message", args[0]);
		return(object);
	}

	public String getAsString() {
		return((String)value);
	}

	public int getAsInt() {
		return((Integer)value);
	}

	public boolean getAsBool() {
		return((Boolean)value);
	}

	public FREObject getProperty(String name) {
		return(properties.get(name));
	}

	public void setProperty(String name, FREObject value) {
		properties.put(name, value);
	}
}
