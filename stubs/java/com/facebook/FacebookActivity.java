// Stand-in for the Facebook SDK FacebookActivity (named by the manifest; the stand-in never starts it).
package com.facebook;

public class FacebookActivity extends android.app.Activity {
}
