// Stand-in for Adobe AIR's extension API (com.adobe.fre), which no registry serves: thrown for
// a call made off AIR's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
