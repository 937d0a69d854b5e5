package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * Wraps a linear row that only shows a progress bar.
 */
public final class ProgressRowBinding {

    public final LinearLayout root;

    public final ProgressBar progressBar;

    public ProgressRowBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar) {

        this.root = root;
        this.progressBar = progressBar;
    }
}
