// Stand-in for EasyPermissions: sorts a permission result into granted/denied and tells the callbacks (helpers in pub.devrel.easypermissions.a).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.a.a_2;
import pub.devrel.easypermissions.a.c_2;
import pub.devrel.easypermissions.a.d;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
        d<?> helper = Build.VERSION.SDK_INT < 23 ? new c_2(host) : new a_2(host);
        for (String perm : deniedPermissions) {
            if (!helper.a(perm)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object object : receivers) {
            if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                // Unlike EasyPermissions, which also searches the receiver's superclasses for
                // methods marked AfterPermissionGranted, this stub looks only at the methods the
                // receiver's own class declares.
                for (Method method : object.getClass().getDeclaredMethods()) {
                    AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                    if (ann != null && ann.value() == requestCode) {
                        try {
                            method.setAccessible(true);
                            method.invoke(object);
                        } catch (Exception e) {
                            // In this stub, a failing annotated method is rethrown as a
                            // RuntimeException, whereas EasyPermissions logs such an invocation
                            // error and carries on.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }
}
