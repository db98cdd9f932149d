/*
 * Five profile strings only; Play services' account also has ID token, scopes.
 */
package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's account: the profile of a signed-in user. */
public class GoogleSignInAccount {

    private final String id, displayName, givenName, familyName, email;

    public GoogleSignInAccount(String id, String displayName, String givenName, String familyName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }
}
