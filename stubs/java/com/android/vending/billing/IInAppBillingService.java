// Stand-in for the Play billing AIDL IInAppBillingService (only held as a field type; never bound).
package com.android.vending.billing;

public interface IInAppBillingService extends android.os.IInterface {
}
