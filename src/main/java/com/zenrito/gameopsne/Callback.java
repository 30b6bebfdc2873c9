/*
 * Hands a result back as a single string, as the advertising-ID lookup in GOPDevice expects.
 */
package com.zenrito.gameopsne;

public interface Callback {
	void callback(String message);
}
