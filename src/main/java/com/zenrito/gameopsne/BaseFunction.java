/*
 * Shared base for the extension's native functions. call stores the calling context in Extension's
 * static field so other code can reach it, and returns null. The helpers turn AIR objects into
 * Java values, print conversion failures and fall back to an empty string or false.
 */
package com.zenrito.gameopsne;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

public class BaseFunction implements FREFunction  {
	public FREObject call(FREContext context, FREObject[] args) {
		Extension.context = (ExtensionContext)context;
		return null;
	}
	
	protected String getStringFromFREObject(FREObject fre) {
		String out = "";
	    try {
	    	out = fre.getAsString();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return out;
	}
	
	protected Boolean getBooleanFromFREObject(FREObject fre) {
		Boolean out = false;
	    try {
	    	out = fre.getAsBool();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return out;
	}
	
	protected List<String> getListOfStringFromFREArray(FREObject[] fre) {
		return getListOfStringFromFREArray(fre, 0);
	}
	
	/**
	 * end defaults to the last index and the range is inclusive. For args [a, b, c] with start 1,
	 * the list holds the strings of b and c.
	 */
	protected List<String> getListOfStringFromFREArray(FREObject[] fre, int start) {
		return getListOfStringFromFREArray(fre, start, fre.length - 1);
	}
	
	protected List<String> getListOfStringFromFREArray(FREObject[] fre, int start, int end) {
		List<String> out = new ArrayList<String>();
		try {
			for(int i=start; i<=end; ++i) {
				try {
					out.add(getStringFromFREObject(fre[i]));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	out = null;
	    }
		return out;
	}
}
