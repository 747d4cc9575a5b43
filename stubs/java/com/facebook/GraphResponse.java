// Stand-in for the Facebook SDK GraphResponse: the raw JSON of a graph call.
package com.facebook;

public class GraphResponse {
    final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
