package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREFunction (the AIR runtime is not served here): a function that
 * AIR calls by the name its context registered it under.
 */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
