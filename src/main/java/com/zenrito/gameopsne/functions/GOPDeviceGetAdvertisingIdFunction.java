/*
 * Fetches the device advertising ID for the AIR runtime without blocking: the call returns null at
 * once, and the ID arrives later as a GOPDeviceOnAdvertisingId status event whose level holds the
 * ID.
 */
package com.zenrito.gameopsne.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.BaseFunction;
import com.zenrito.gameopsne.Callback;
import com.zenrito.gameopsne.Extension;
import com.zenrito.gameopsne.Tools;

public class GOPDeviceGetAdvertisingIdFunction extends BaseFunction {
    public GOPDeviceGetAdvertisingIdFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);
        Tools.getAdvertisingId(context.getActivity(), new Callback(){
            public void callback(String data){
                try {
                    Extension.context.dispatchStatusEventAsync("GOPDeviceOnAdvertisingId", data);
                } catch (Exception e){
                    // If the first dispatch throws, this sends an empty string so the listener
                    // still receives an event.
                    Extension.context.dispatchStatusEventAsync("GOPDeviceOnAdvertisingId", "");
                }
            }
        });
        return null;
    }
}
