/*
 * Variant of d for any host whose a(perm) answers false for every permission.
 */
package pub.devrel.easypermissions.a;

public final class c_2 extends d<Object> {

    public c_2(Object host) {
        super(host);
    }

    @Override
    public final boolean a(String perm) {
        return false;
    }
}
