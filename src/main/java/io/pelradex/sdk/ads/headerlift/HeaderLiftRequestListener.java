/*
 * Receives a HeaderLiftRequest's result on the main thread: a parsed configuration or an error
 * code.
 */
package io.pelradex.sdk.ads.headerlift;

import io.pelradex.sdk.models.ads.headerlift.TunnlConfig;
import io.pelradex.sdk.utils.error.ErrorCodes;

public interface HeaderLiftRequestListener {
	void Success(TunnlConfig config);
	void Error(ErrorCodes error);
}
