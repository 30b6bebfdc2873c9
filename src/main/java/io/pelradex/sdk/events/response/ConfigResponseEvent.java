/*
 * Keeps a config response as JSON text and, when processed, hands that text with the Context to
 * ConfigManager.
 */
package io.pelradex.sdk.events.response;

import android.content.Context;

import io.pelradex.sdk.config.ConfigManager;
import io.pelradex.sdk.utils.logging.LoggingUtil;

public class ConfigResponseEvent extends ResponseEvent {

    private String configJSON;

    /**
     * Package-private, so code in this package wraps a generic response this way; any exception is
     * printed and swallowed.
     */
    ConfigResponseEvent(ResponseEvent responseEvent) {
        super();

        LoggingUtil.v("Called ConfigResponseEvent.ConfigResponseEvent(ResponseEvent responseEvent)");
        try
        {
            // With no response data, configJSON stays null, and null is what processData passes
            // on.
            if(responseEvent.responseData != null) {
                this.configJSON = responseEvent.responseData.toString();
            }
            this.setName(responseEvent.getName());
            this.setType(responseEvent.getType());
            this.setAction(responseEvent.getAction());
            this.responseData = responseEvent.responseData;

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getConfigJSON() {
        return configJSON;
    }

    @Override
    public void processData(Context context) {
        LoggingUtil.d("Processing data for ConfigResponseEvent");
        ConfigManager.processConfigJSON(this.configJSON, context);
    }

}
