/*
 * Public string fields for client settings, each starting empty rather than null.
 */
package io.pelradex.sdk.models.config;

public class Firebase {
    public String applicationId = "";
    public String apiKey = "";
    public String gcmSenderId = "";
    public String databaseUrl = "";
    public String storageBucket = "";
}
