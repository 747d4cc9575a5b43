// Stand-in for the in-app billing helper's Inventory: the user owns no items.
package com.inapp.util;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }

    public boolean hasPurchase(String sku) {
        return false;
    }
}
