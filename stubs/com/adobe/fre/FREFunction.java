// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: a function
// ActionScript calls by name.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
