package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import com.mileria.android.liboapp.R;

/**
 * The upload screen: title, description, pins, attachments, thumbnail, terms and the banner ad.
 */
public final class FragmentUploadBinding {

    public final LinearLayout root;

    public final View addThumbnail;

    public final View bannerAdCard;

    public final ImageView thumbnail;

    public final TextView termsMsg;

    public final TextView textViewAttachments;

    public final RecyclerView recyclerViewAttachments;

    public final View pinsAddButton;

    public final View uploadAttachButton;

    public final AdView uploadBannerAdView;

    public final View uploadButton;

    public final ChipGroup uploadChipGroup;

    public final TextView uploadDescription;

    public final TextInputLayout uploadTitle;

    public final Toolbar uploadToolbar;

    /**
     * The parameter order differs from the field order above. bind passes views in this parameter
     * order. With several plain View and TextView slots, a swapped argument still compiles.
     */
    public FragmentUploadBinding(
        @NonNull LinearLayout root,
        @NonNull View addThumbnail,
        @NonNull View bannerAdCard,
        @NonNull View pinsAddButton,
        @NonNull RecyclerView recyclerViewAttachments,
        @NonNull TextView termsMsg,
        @NonNull TextView textViewAttachments,
        @NonNull ImageView thumbnail,
        @NonNull View uploadAttachButton,
        @NonNull AdView uploadBannerAdView,
        @NonNull View uploadButton,
        @NonNull ChipGroup uploadChipGroup,
        @NonNull TextView uploadDescription,
        @NonNull TextInputLayout uploadTitle,
        @NonNull Toolbar uploadToolbar
    ) {
        this.root = root;
        this.addThumbnail = addThumbnail;
        this.bannerAdCard = bannerAdCard;
        this.pinsAddButton = pinsAddButton;
        this.recyclerViewAttachments = recyclerViewAttachments;
        this.termsMsg = termsMsg;
        this.textViewAttachments = textViewAttachments;
        this.thumbnail = thumbnail;
        this.uploadAttachButton = uploadAttachButton;
        this.uploadBannerAdView = uploadBannerAdView;
        this.uploadButton = uploadButton;
        this.uploadChipGroup = uploadChipGroup;
        this.uploadDescription = uploadDescription;
        this.uploadTitle = uploadTitle;
        this.uploadToolbar = uploadToolbar;
    }

    /**
     * parent is passed to inflate while attach is false, so the root gets layout params generated
     * for that parent. It is then added by hand only when asked. parent must be non-null whenever
     * attachToParent is true.
     */
    @NonNull
    public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up the views of fragment_upload. */
    @NonNull
    public static FragmentUploadBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws. Each id must be present in
        // fragment_upload, since findViewById returns null for any it cannot find.
        return new FragmentUploadBinding((LinearLayout) root, root.findViewById(R.id.add_thumbnail),
            root.findViewById(R.id.banner_ad_card), root.findViewById(R.id.pins_add_button),
            root.findViewById(R.id.recycler_view_attachments), root.findViewById(R.id.terms_msg),
            root.findViewById(R.id.text_view_attachments), root.findViewById(R.id.thumbnail),
            root.findViewById(R.id.upload_attach_button), root.findViewById(R.id.upload_banner_ad_view),
            root.findViewById(R.id.upload_button), root.findViewById(R.id.upload_chip_group),
            root.findViewById(R.id.upload_description), root.findViewById(R.id.upload_title),
            root.findViewById(R.id.upload_toolbar));
    }
}
