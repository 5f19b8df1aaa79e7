// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: thrown for
// an object no longer valid.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
