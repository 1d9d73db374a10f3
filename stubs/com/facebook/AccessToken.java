// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the token of the
// signed-in user, with the profile that the login page gave.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    final String token;
    final String userId;
    final String name;
    final String pictureUrl;

    public AccessToken(String token, String userId, String name, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only held in memory here; the SDK also saves the token and broadcasts the change.
     */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
