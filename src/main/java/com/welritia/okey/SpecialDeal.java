/*
 * Screen that only shows the special deal layout, with no behaviour of its own.
 */
package com.welritia.okey;

import android.app.Activity;
import android.os.Bundle;

public class SpecialDeal extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_deal_screen);
	}

}
