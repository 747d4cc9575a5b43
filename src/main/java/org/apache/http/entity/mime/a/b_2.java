/*
 * Extends c_2 with writing content to a stream and one more string.
 */
package org.apache.http.entity.mime.a;

import java.io.OutputStream;

public interface b_2 extends c_2 {

    void a(OutputStream out);

    String b();

}
