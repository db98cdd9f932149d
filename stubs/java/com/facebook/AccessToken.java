package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token. Here it carries the profile that the Graph "me"
 * request returns. The current token stays null until a login succeeds (see LoginManager).
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    final String userId, name, firstName, lastName, email;

    public AccessToken(String userId, String name, String firstName, String lastName, String email) {
        this.userId = userId;
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return false;
    }
}
