/*
 * Result of consuming a Play purchase: success, or the billing debug message on error.
 */
package com.galtetec.googleplaysdk.callback;

public interface ConsumptionInterface {
    void successful();

    void onError(String debugMessage);
}
