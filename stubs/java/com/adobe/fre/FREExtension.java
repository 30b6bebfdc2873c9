package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREExtension (the AIR runtime is a host program not served here):
 * the initializer that AIR loads by its class name.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
