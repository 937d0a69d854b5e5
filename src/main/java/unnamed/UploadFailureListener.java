package unnamed;

import android.util.Log;

import e.i.b.b.m.e_2;

/**
 * Shared failure listeners: LOGGING writes the exception message to the debug log, and IGNORING
 * only null-checks the exception.
 */
public final class UploadFailureListener implements e_2 {
    public static final UploadFailureListener LOGGING = new UploadFailureListener(0);
    public static final UploadFailureListener IGNORING = new UploadFailureListener(1);
    public final int branch;


    @Override
    public final void onFailure(Exception exc) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Any branch other than 0 or 1 throws a NullPointerException when a failure is
                // reported.
                throw null;
            }
            t.q.c.n.e(exc, "it");
            return;
        }
        t.q.c.n.e(exc, "it");
        Log.d("UploadService", "uploadNoteToStorage: " + exc.getMessage());
    }

    public UploadFailureListener(int i) {
        this.branch = i;
    }
}
