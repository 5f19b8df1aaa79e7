/*
 * Declares an empty public class with no fields or methods.
 */
package com.caltero.sdk.abcd;

public class UnusedPlaceholder {
}
