/*
 * Holds a load-more row: a linear layout root and its progress bar, found by ID in bind and stored
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.mileria.android.liboapp.R;

public final class ProgressRowBinding {

    public final LinearLayout root;

    public final ProgressBar progressBar;

    public ProgressRowBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar) {

        this.root = root;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressRowBinding bind(@NonNull View root) {
        // The passed view must itself be a LinearLayout, or the cast throws ClassCastException; a
        // missing load_more_progress_bar leaves progressBar null.
        return new ProgressRowBinding((LinearLayout) root, root.findViewById(R.id.load_more_progress_bar));
    }
}
