/*
 * Entry point of an Adobe AIR native extension: AIR calls initialize, then createContext, and asks
 * the returned context for its functions by string key. Each getFunctions call builds a new map of
 * four new function objects, and every lifecycle hook is empty. extContext is shared static state
 * that the show functions fill in with the context they were called through, as AndroidBridgeTest
 * checks.
 */
package com.ironsource.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.ironsource.adobeair.functions.ReportAppStartedFunction;
import com.ironsource.adobeair.functions.ShowInterstitialWithPlacementFunction;
import com.ironsource.adobeair.functions.ShowOfferwallWithPlacementFunction;
import com.ironsource.adobeair.functions.ShowRewardedVideoWithPlacementFunction;
import java.util.HashMap;
import java.util.Map;

/**
 * The extension's initializer; its context registers each function under its class name less
 * "Function".
 */
public class AndroidBridge implements FREExtension {
    /**
     * Public and static, so every context shares it; nothing in this class sets or clears it.
     */
    public static FREContext extContext;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        // contextType is ignored, and each call returns a fresh anonymous context.
        return new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
                functions.put("ReportAppStarted", new ReportAppStartedFunction());
                functions.put("ShowInterstitialWithPlacement", new ShowInterstitialWithPlacementFunction());
                functions.put("ShowOfferwallWithPlacement", new ShowOfferwallWithPlacementFunction());
                functions.put("ShowRewardedVideoWithPlacement", new ShowRewardedVideoWithPlacementFunction());
                return functions;
            }

            @Override
            public void dispose() {
            }
        };
    }

    @Override
    public void dispose() {
    }
}
