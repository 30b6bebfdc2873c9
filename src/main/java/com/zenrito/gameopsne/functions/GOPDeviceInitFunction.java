/*
 * Initialises GOPDevice with the host activity when the AIR runtime calls this function; it reads
 * no arguments and returns null.
 */
package com.zenrito.gameopsne.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.BaseFunction;
import com.zenrito.gameopsne.GOPDevice;

public class GOPDeviceInitFunction extends BaseFunction {
    public GOPDeviceInitFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);
        GOPDevice.init(context.getActivity());
        return null;
    }
}
