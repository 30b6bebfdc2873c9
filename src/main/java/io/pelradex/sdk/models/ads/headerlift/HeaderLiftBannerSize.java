/*
 * The two banner sizes a caller can pass to TunnlConfig.getBannerConfigBySize.
 */
package io.pelradex.sdk.models.ads.headerlift;

public enum HeaderLiftBannerSize {

    Banner300x250,
    Banner320x50

}
