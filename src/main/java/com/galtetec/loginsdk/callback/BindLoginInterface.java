/*
 * Marker interface with no methods; implementing it adds no calls.
 */
package com.galtetec.loginsdk.callback;

public interface BindLoginInterface {
}
