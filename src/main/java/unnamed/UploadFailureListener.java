package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared failure listeners: LOGGING writes the exception message to the debug log, and IGNORING
 * only null-checks the exception.
 */
public final class UploadFailureListener implements OnFailureListener {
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
            Intrinsics.checkNotNullParameter(exc, "it");
            return;
        }
        Intrinsics.checkNotNullParameter(exc, "it");
        Log.d("UploadService", "uploadNoteToStorage: " + exc.getMessage());
    }

    public UploadFailureListener(int i) {
        this.branch = i;
    }
}
