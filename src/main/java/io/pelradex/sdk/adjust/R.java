package io.pelradex.sdk.adjust;

/**
 *  Resource ids for the Adjust module
 */
public final class R {
    // This class cannot be instantiated
    private R() {}
    
    public static final class string {
        public static final int app_name = 2131427368;
        
        // This class cannot be instantiated
        private string() {}
        
    }
    
}
