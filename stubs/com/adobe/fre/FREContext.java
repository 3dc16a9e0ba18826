// Stand-in for the AIR runtime's Java API (a host program that this build lacks). The host hands
// the context its activity and takes its status events from statusEvents as {code, level}.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {
	public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return(activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This only queues the pair here, whereas AIR dispatches a StatusEvent to ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] { code, level });
	}
}
