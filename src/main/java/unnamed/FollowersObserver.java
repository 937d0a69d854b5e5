package unnamed;

import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same pattern as the profile observer: listType 0 and listType 1 run identical code, so edits must be
 * kept in step.
 */
public final class FollowersObserver<T> implements Observer<T> {
    public final int listType;
    public final Object source;


    @Override
    public final void onChanged(T data) {
        int listType = this.listType;
        if (listType != 0) {
            if (listType != 1) {
                // listType values other than 0 and 1 throw a NullPointerException when a value is
                // delivered.
                throw null;
            }
            PagingData value = (PagingData) data;
            PagingDataAdapter adapter = FollowersFollowingFragment.getAdapter(((FollowersFollowingFragment) this.source));
            // The view lifecycle is used so the adapter's work ends with the fragment's view
            // rather than with the fragment.
            LifecycleOwner viewLifecycleOwner = ((FollowersFollowingFragment) this.source).getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            adapter.submitData(lifecycle, value);
            return;
        }
        PagingData value = (PagingData) data;
        PagingDataAdapter adapter = FollowersFollowingFragment.getAdapter(((FollowersFollowingFragment) this.source));
        LifecycleOwner viewLifecycleOwner = ((FollowersFollowingFragment) this.source).getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
        Intrinsics.checkNotNullExpressionValue(value, "it");
        adapter.submitData(lifecycle, value);
    }

    /**
     * The source must be the FollowersFollowingFragment, because both branches cast it to that
     * type.
     */
    public FollowersObserver(int listType, Object source) {
        this.listType = listType;
        this.source = source;
    }
}
