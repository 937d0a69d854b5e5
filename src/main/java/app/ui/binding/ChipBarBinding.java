/*
 * Inflates the pins preference screen and exposes its done button, the chip group of pin choices
 * and the skip text. inflate creates the layout, optionally adds it to the parent, and then passes
 * the looked-up views to the constructor. The constructor keeps five references and ignores the
 * guideline, scroll view, footer and three of its text views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.chip.ChipGroup;
import com.mileria.android.liboapp.R;

public final class ChipBarBinding {

    public final ConstraintLayout root;

    /**
     * Set from the clearButton argument, which inflate fills with the pins_done view.
     */
    public final ImageButton pinsDone;

    public final ChipGroup prefPinsChipGroup;

    public final TextView skipForLater;

    public final TextView labelTwo;

    /**
     * Five TextView arguments share a type; only materialTextView3 and materialTextView5 are kept,
     * as skipForLater and labelTwo.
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

        this.root = root;
        this.pinsDone = clearButton;
        this.prefPinsChipGroup = chipGroup;
        this.skipForLater = materialTextView3;
        this.labelTwo = materialTextView5;
    }

    /** Inflates the pins preference screen and looks up its views. */
    @NonNull
    public static ChipBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself, which the ConstraintLayout cast
        // needs. Attaching afterwards with addView requires a non-null parent.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_pins_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Only three IDs are looked up, and every other slot receives null. skip_for_later fills
        // materialTextView3, so skipForLater is set; materialTextView5 gets null, so labelTwo is
        // null after inflate. Moving an ID one TextView slot over would still compile.
        return new ChipBarBinding(root, null, null, null, null, root.findViewById(R.id.pins_done), null,
            root.findViewById(R.id.pref_pins_chip_group), root.findViewById(R.id.skip_for_later), null, null);
    }
}
