package app.ui.binding;

import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.chip.ChipGroup;

/**
 * Chip bar with a clear button, one chip group and two labels, laid out against a guideline.
 */
public final class ChipBarBinding {

    public final ConstraintLayout root;

    public final ImageButton clearButton;

    public final ChipGroup chipGroup;

    public final TextView labelOne;

    public final TextView labelTwo;

    /**
     * Five TextView arguments share a type; only materialTextView3 and materialTextView5 are kept,
     * as labelOne and labelTwo.
     */
    public ChipBarBinding(
            @NonNull ConstraintLayout root,
            @NonNull Guideline guideline2,
            @NonNull HorizontalScrollView horizontalScrollView3,
            @NonNull TextView materialTextView4,
            @NonNull LinearLayout footerLayout,
            @NonNull ImageButton clearButton,
            @NonNull TextView materialTextView2,
            @NonNull ChipGroup chipGroup,
            @NonNull TextView materialTextView3,
            @NonNull TextView materialTextView5,
            @NonNull TextView materialTextView
    ) {

        // The guideline, scroll view, footer layout and the other three text views are not stored.
        this.root = root;
        this.clearButton = clearButton;
        this.chipGroup = chipGroup;
        this.labelOne = materialTextView3;
        this.labelTwo = materialTextView5;
    }
}
