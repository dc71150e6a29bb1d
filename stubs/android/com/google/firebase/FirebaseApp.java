// Stand-in for Firebase's FirebaseApp: only the type the app's dispatchers name.
package com.google.firebase;

public class FirebaseApp {
}
