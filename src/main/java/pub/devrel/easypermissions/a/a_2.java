/*
 * Permission helper for an Activity host; a(perm) asks that Activity whether to show a permission
 * rationale.
 */
package pub.devrel.easypermissions.a;

import android.app.Activity;

public final class a_2 extends b_2<Activity> {

    public a_2(Activity host) {
        super(host);
    }

    @Override
    public final boolean a(String perm) {
        return a.shouldShowRequestPermissionRationale(perm);
    }
}
