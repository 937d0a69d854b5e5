/*
 * Binds the report screen: a radio group of reasons, a message input, a toolbar and a submit
 * button. bind looks up only these four IDs. The constructor takes sixteen arguments and keeps
 * these four, storing no root.
 */
package app.ui.binding;

import android.view.View;
import com.mileria.android.liboapp.R;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

public final class RadioFormBinding {

    public final TextInputLayout reportMsg;

    /**
     * Only the group is kept; none of the nine radio button arguments is stored.
     */
    public final RadioGroup reportRadioGroup;

    public final MaterialToolbar reportToolbar;

    public final Button submitBtn;

    public RadioFormBinding(
            @NonNull RelativeLayout root,
            @NonNull AppBarLayout appBarLayout,
            @NonNull RadioButton radioButton6,
            @NonNull RadioButton radioButton,
            @NonNull RadioButton radioButton2,
            @NonNull RadioButton radioButton3,
            @NonNull RadioButton radioButton10,
            @NonNull RadioButton radioButton4,
            @NonNull RadioButton radioButton5,
            @NonNull RadioButton radioButton7,
            @NonNull RadioButton radioButton8,
            @NonNull TextInputLayout inputLayout,
            @NonNull RadioGroup radioGroup,
            @NonNull MaterialToolbar toolbar,
            @NonNull Button submitButton,
            @NonNull TextView materialTextView3
    ) {

        this.reportMsg = inputLayout;
        this.reportRadioGroup = radioGroup;
        this.reportToolbar = toolbar;
        this.submitBtn = submitButton;
    }

    /** Looks up the report screen's views. */
    @NonNull
    public static RadioFormBinding bind(@NonNull View view) {
        // Ten null slots cover the app bar and the nine radio buttons, so report_msg lands in the
        // twelfth slot, inputLayout. The last TextView slot also gets null. The cast requires a
        // RelativeLayout root even though the root is not stored.
        return new RadioFormBinding((RelativeLayout) view, null, null, null, null, null, null, null, null, null, null,
            view.findViewById(R.id.report_msg), view.findViewById(R.id.report_radio_group), view.findViewById(R.id.report_toolbar),
            view.findViewById(R.id.submit_btn), null);
    }
}
