/*
 * Abstract base for a typed body that takes a MIME type, rejects null, and splits it at the first
 * slash: "text/plain" gives "text" and "plain", while "text" alone keeps the whole string in b and
 * sets c to null.
 */
package org.apache.http.entity.mime.a;

public abstract class a_2 implements b_2 {

    private final String a;
    private final String b;
    private final String c;

    public a_2(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.a = mimeType;
        int i = mimeType.indexOf('/');
        if (i != -1) {
            this.b = mimeType.substring(0, i);
            this.c = mimeType.substring(i + 1);
        } else {
            this.b = mimeType;
            this.c = null;
        }
    }

    @Override
    public final String a() {
        return this.a;
    }
}
