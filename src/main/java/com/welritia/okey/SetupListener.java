/*
 * Handles the end of in-app billing setup for the special-offer screen by starting an inventory
 * query whose result goes to the screen's inventoryListener; a failed setup result or a thrown
 * exception shows an info dialog.
 */
package com.welritia.okey;

import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;

final class SetupListener implements IabHelper.OnIabSetupFinishedListener {
    final SpecialOfferDontChip chip;

    SetupListener(SpecialOfferDontChip chip) {
        this.chip = chip;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess())
            chip.showInfo(chip.getResources().getString(R.string.Your_Chips_could_not_be_added_Please_try_again));
        try{
            chip.billingHelper.queryInventoryAsync(chip.inventoryListener);
        }catch(Exception e){
            chip.showInfo(chip.getResources().getString(R.string.Problem_setting_up_inapp_billing));
        }
    }
}
