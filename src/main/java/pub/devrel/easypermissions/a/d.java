/*
 * Base holding a host object, with an abstract yes-or-no check per permission.
 */
package pub.devrel.easypermissions.a;

public abstract class d<T> {

    T a;

    public d(T host) {
        this.a = host;
    }

    public abstract boolean a(String perm);
}
