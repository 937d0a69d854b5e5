// Stand-in for Cloud Storage for Firebase's entry point: objects are files under <files dir>/firebase-storage.
package com.google.firebase.storage;

import android.net.Uri;
import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private File root;

    private FirebaseStorage() {}

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    synchronized File root() {
        if (root == null) root = new File(com.google.firebase.FirebaseAppKt.appContext().getFilesDir(), "firebase-storage");
        return root;
    }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    public StorageReference getReference(String location) { return getReference().child(location); }

    /** Takes the file URIs this stand-in hands out, gs:// URLs and Firebase https download URLs. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String base = root().getPath() + "/";
        if ("file".equals(uri.getScheme()) && path.startsWith(base)) return getReference().child(path.substring(base.length()));
        if ("gs".equals(uri.getScheme())) return getReference().child(path);
        if ("https".equals(uri.getScheme()) && "firebasestorage.googleapis.com".equals(uri.getHost()) && path.contains("/o/"))
            return getReference().child(path.substring(path.indexOf("/o/") + 3));
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
