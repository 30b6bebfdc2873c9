/*
 * Public fields holding numeric values and an app token, which starts empty.
 */
package io.pelradex.sdk.models.config;

public class Adjust {
    public long info1;
    public long info2;
    public long info3;
    public long info4;
    public long secretId;
    public String appToken = "";
}
