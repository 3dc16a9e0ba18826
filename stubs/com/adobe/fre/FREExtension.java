// Stand-in for the AIR runtime's Java API (a host program that this build lacks): only what the
// extension and its host's side use.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String extId);

	void dispose();
}
