// Stand-in for the Facebook SDK's Graph API response (a sign-in service, not rebuilt here).
package com.facebook;

/**
 * Carries no object, error or connection, unlike the SDK's response.
 */
public final class GraphResponse {

    GraphResponse() {
    }
}
