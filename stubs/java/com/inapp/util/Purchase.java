// Stand-in for the in-app billing helper's Purchase: one bought item.
package com.inapp.util;

public class Purchase {
    public String sku;
    public String orderId;
    public String purchaseData;
    public String signature;
    public String purchaseToken;
}
