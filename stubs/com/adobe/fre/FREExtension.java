// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: the entry point
// AIR creates to load an extension.
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void initialize();

    void dispose();
}
