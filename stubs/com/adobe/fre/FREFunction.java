// Stand-in for the AIR runtime's Java API (a host program that this build lacks).
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
