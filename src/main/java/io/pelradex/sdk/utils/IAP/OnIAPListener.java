/*
 * Callbacks for purchase validation results, purchase requests and server error codes.
 */
package io.pelradex.sdk.utils.IAP;

import io.pelradex.sdk.utils.error.ErrorCodes;

public interface OnIAPListener {
    void IAPInvalid(String reason);

    void IAPRequestPurchase(String provider, String data);

    void IAPServerError(ErrorCodes errorCode);

    void IAPValid(String items);
}
