package app.ui.binding;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Form with nine radio options in a group, a text input, a toolbar and a submit button.
 */
public final class RadioFormBinding {

    public final TextInputLayout inputLayout;

    public final RadioGroup radioGroup;

    public final MaterialToolbar toolbar;

    public final Button submitButton;

    /**
     * The nine RadioButton arguments are accepted only to match the layout; options are reached
     * through radioGroup, not through individual fields.
     */
    public RadioFormBinding(
            @NonNull RelativeLayout root,
            @NonNull AppBarLayout appBarLayout,
            @NonNull RadioButton radioButton6,
            @NonNull RadioButton radioDivider,
            @NonNull RadioButton radioButton2,
            @NonNull RadioButton infoBar,
            @NonNull RadioButton radioButton10,
            @NonNull RadioButton findingMode,
            @NonNull RadioButton mAutoCompleteTxt,
            @NonNull RadioButton recyclerView,
            @NonNull RadioButton mainLayout,
            @NonNull TextInputLayout inputLayout,
            @NonNull RadioGroup radioGroup,
            @NonNull MaterialToolbar toolbar,
            @NonNull Button submitButton,
            @NonNull TextView materialTextView3
    ) {

        this.inputLayout = inputLayout;
        // Only the group is stored, so the checked option must be read from it, for example by its
        // checked ID.
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
        this.submitButton = submitButton;
    }
}
