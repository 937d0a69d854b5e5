package unnamed;

import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same pattern as the profile observer: branch 0 and branch 1 run identical code, so edits must be
 * kept in step.
 */
public final class FollowersObserver<T> implements Observer<T> {
    public final int branch;
    public final Object source;


    @Override
    public final void onChanged(T obj) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Branch values other than 0 and 1 throw a NullPointerException when a value is
                // delivered.
                throw null;
            }
            PagingData value = (PagingData) obj;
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
        PagingData value2 = (PagingData) obj;
        PagingDataAdapter adapter2 = FollowersFollowingFragment.getAdapter(((FollowersFollowingFragment) this.source));
        LifecycleOwner viewLifecycleOwner2 = ((FollowersFollowingFragment) this.source).getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "viewLifecycleOwner");
        Lifecycle lifecycle2 = viewLifecycleOwner2.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle2, "viewLifecycleOwner.lifecycle");
        Intrinsics.checkNotNullExpressionValue(value2, "it");
        adapter2.submitData(lifecycle2, value2);
    }

    /**
     * The source must be the FollowersFollowingFragment, because both branches cast it to that
     * type.
     */
    public FollowersObserver(int i, Object obj) {
        this.branch = i;
        this.source = obj;
    }
}
