// Stand-in for AppsFlyer's event names (AppsFlyer is not available here).
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
