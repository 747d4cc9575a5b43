/*
 * Generic subclass of d that only passes the host through.
 */
package pub.devrel.easypermissions.a;

public abstract class b_2<T> extends d<T> {

    public b_2(T host) {
        super(host);
    }
}
