/*
 * Handles Play Services task failures in one of two shared modes. LOGGING (mode 0) writes the
 * exception message to the debug log under the UploadService tag. IGNORING (mode 1) only checks
 * that the exception is non-null.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class UploadFailureListener implements OnFailureListener {
    public static final UploadFailureListener LOGGING = new UploadFailureListener(0);
    public static final UploadFailureListener IGNORING = new UploadFailureListener(1);
    public final int failureMode;


    @Override
    public final void onFailure(Exception exception) {
        int failureMode = this.failureMode;
        if (failureMode != 0) {
            if (failureMode != 1) {
                // Any failureMode other than 0 or 1 throws a NullPointerException when a failure is
                // reported.
                throw null;
            }
            Intrinsics.checkNotNullParameter(exception, "it");
            return;
        }
        Intrinsics.checkNotNullParameter(exception, "it");
        // A null message is concatenated as the text null.
        Log.d("UploadService", "uploadNoteToStorage: " + exception.getMessage());
    }

    public UploadFailureListener(int failureMode) {
        this.failureMode = failureMode;
    }
}
