/*
 * An Apache DefaultHttpClient built from the given parameters that keeps the given context
 * alongside it.
 */
package utils;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class CustomHttpClient extends DefaultHttpClient {
    final Context context;

    public CustomHttpClient(HttpParams params, Context context) {
        super(params);
        this.context = context;
    }
}
