/*
 * Handles an in-app billing result for Chips_free by showing a retry message on failure, then
 * trying to consume purchaseId and showing a setup-problem message if that throws.
 */
package com.welritia.okey;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;

final class ChipsFreePurchaseResultListener
  implements IabHelper.OnResultListener
{
  final Chips_free chipsFree;

  ChipsFreePurchaseResultListener(Chips_free paramChips_free)
  {
    this.chipsFree = paramChips_free;
  }

  @Override
  public final void onResult(IabResult paramIabResult)
  {
    if (!paramIabResult.isSuccess())
      this.chipsFree.showMessage(this.chipsFree.getResources().getString(R.string.Your_Chips_could_not_be_added_Please_try_again));
    // The failure branch does not return, so consumption is attempted for both results.
    try
    {
      this.chipsFree.billingHelper.consume(this.chipsFree.purchaseId);
    }
    catch (Exception localException)
    {
      this.chipsFree.showMessage(this.chipsFree.getResources().getString(R.string.Problem_setting_up_inapp_billing));
    }
  }
}
