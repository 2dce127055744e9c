/*
 * Contract that looks up an NPSResponseListener by a string key.
 */
package app.di2;

import app.nps.NPSResponseListener;

public interface ResourceLookup {
	NPSResponseListener find(String str);
}
