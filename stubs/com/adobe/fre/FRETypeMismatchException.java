// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: thrown for
// a value read as the wrong type.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
