/*
 * Groups the views of a filter screen under a relative layout root. These are a search input with
 * a clear button, three horizontally scrolling areas, three chip groups with labels, a title, a
 * toolbar, a footer text and a divider. The class has no bind or inflate method and no ID lookup,
 * so the caller must find and supply every view. Each stored field takes the constructor argument
 * of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

public final class FilterBinding {

    public final RelativeLayout root;

    public final AutoCompleteTextView searchInput;

    /**
     * filterScrollOne, filterScrollTwo and filterScrollThree come from three consecutive
     * HorizontalScrollView arguments, in that order.
     */
    public final HorizontalScrollView filterScrollOne;

    public final HorizontalScrollView filterScrollTwo;

    public final HorizontalScrollView filterScrollThree;

    public final ImageButton clearButton;

    public final ChipGroup chipGroupOne;

    public final TextView titleView;

    public final MaterialToolbar toolbar;

    public final ChipGroup chipGroupTwo;

    /**
     * labelView, labelTwo and labelThree come from three consecutive TextView arguments, in that
     * order.
     */
    public final TextView labelView;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final ChipGroup chipGroupThree;

    public final TextView footerText;

    public final View dividerView;

    /**
     * appBarLayout, cardView and titleLayout are accepted but not stored. The many TextView,
     * ChipGroup and HorizontalScrollView arguments share types, so the compiler cannot catch a
     * caller that passes two of them in swapped order; the arguments must follow the declared
     * sequence.
     */
    public FilterBinding(
            @NonNull RelativeLayout root,
            @NonNull AppBarLayout appBarLayout,
            @NonNull AutoCompleteTextView searchInput,
            @NonNull HorizontalScrollView filterScrollOne,
            @NonNull HorizontalScrollView filterScrollTwo,
            @NonNull HorizontalScrollView filterScrollThree,
            @NonNull ImageButton clearButton,
            @NonNull CardView cardView,
            @NonNull ChipGroup chipGroupOne,
            @NonNull LinearLayout titleLayout,
            @NonNull TextView titleView,
            @NonNull MaterialToolbar toolbar,
            @NonNull ChipGroup chipGroupTwo,
            @NonNull TextView labelView,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull ChipGroup chipGroupThree,
            @NonNull TextView footerText,
            @NonNull View dividerView
    ) {

        this.root = root;
        this.searchInput = searchInput;
        this.filterScrollOne = filterScrollOne;
        this.filterScrollTwo = filterScrollTwo;
        this.filterScrollThree = filterScrollThree;
        this.clearButton = clearButton;
        this.chipGroupOne = chipGroupOne;
        this.titleView = titleView;
        this.toolbar = toolbar;
        this.chipGroupTwo = chipGroupTwo;
        this.labelView = labelView;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.chipGroupThree = chipGroupThree;
        this.footerText = footerText;
        this.dividerView = dividerView;
    }

}
