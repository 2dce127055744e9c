// Stand-in for com.google.firebase.installations.InstallationTokenResult (firebase-installations,
// not taken from the registry: see FirebaseInstallations).
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();
}
