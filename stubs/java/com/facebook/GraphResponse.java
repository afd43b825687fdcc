// Stand-in for the Facebook SDK's GraphResponse (facebook-core).
package com.facebook;

/**
 * The answer to a Graph API request; the app reads only the JSON object given beside it.
 */
public class GraphResponse {

    GraphResponse() {
    }
}
