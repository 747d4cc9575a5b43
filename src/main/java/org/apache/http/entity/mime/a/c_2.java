/*
 * Four accessors: three strings and one long value, supplied by implementers.
 */
package org.apache.http.entity.mime.a;

public interface c_2 {

    String a();

    String c();

    String d();

    long e();

}
