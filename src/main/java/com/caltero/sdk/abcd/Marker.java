/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.caltero.sdk.abcd;

public interface Marker {

}
