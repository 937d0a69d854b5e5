package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.mileria.android.liboapp.R;

/**
 * The description editor: its toolbar, the text field and the style buttons.
 */
public final class FragmentWriteDescriptionBinding {

    public final LinearLayout root;

    public final View bold;

    public final View center;

    public final EditText descriptionEditText;

    public final View head;

    public final View italic;

    public final View link;

    public final View pickImage;

    public final TextView strike;

    public final TextView underline;

    public final Toolbar writeDescriptionToolbar;

    /**
     * Six parameters are plain Views and two are TextViews, so a swapped argument still compiles.
     * bind must pass them in this order.
     */
    public FragmentWriteDescriptionBinding(
        @NonNull LinearLayout root,
        @NonNull View bold,
        @NonNull View center,
        @NonNull EditText descriptionEditText,
        @NonNull View head,
        @NonNull View italic,
        @NonNull View link,
        @NonNull View pickImage,
        @NonNull TextView strike,
        @NonNull TextView underline,
        @NonNull Toolbar writeDescriptionToolbar
    ) {
        this.root = root;
        this.bold = bold;
        this.center = center;
        this.descriptionEditText = descriptionEditText;
        this.head = head;
        this.italic = italic;
        this.link = link;
        this.pickImage = pickImage;
        this.strike = strike;
        this.underline = underline;
        this.writeDescriptionToolbar = writeDescriptionToolbar;
    }

    /** Looks up the views of fragment_write_description. */
    @NonNull
    public static FragmentWriteDescriptionBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws. strike and underline must be
        // TextViews in the layout, or the generic findViewById assignment throws. The other style
        // buttons can be any View.
        return new FragmentWriteDescriptionBinding((LinearLayout) root, root.findViewById(R.id.bold),
            root.findViewById(R.id.center), root.findViewById(R.id.description_edit_text), root.findViewById(R.id.head),
            root.findViewById(R.id.italic), root.findViewById(R.id.link), root.findViewById(R.id.pick_image),
            root.findViewById(R.id.strike), root.findViewById(R.id.underline),
            root.findViewById(R.id.write_description_toolbar));
    }
}
