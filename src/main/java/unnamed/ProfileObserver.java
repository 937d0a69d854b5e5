/*
 * Passes each PagingData value delivered to this androidx Observer into the ProfileFragment's
 * RecyclerView adapter. The fragment is reached through a ProfileFragment.Source held in source.
 * The adapter is scoped to that fragment's view lifecycle, so paging stays tied to the view rather
 * than to the fragment object.
 */
package unnamed;

import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class serves two registrations, chosen by observerType; both branches currently run the
 * same code, so changing one must be mirrored in the other.
 */
public final class ProfileObserver<T> implements Observer<T> {
    public final int observerType;
    /**
     * Must be a ProfileFragment.Source, since both branches cast it and read its fragment field;
     * any other type throws ClassCastException on the first delivered value.
     */
    public final Object source;


    @Override
    public final void onChanged(T data) {
        int observerType = this.observerType;
        if (observerType != 0) {
            if (observerType != 1) {
                // Only observerType values 0 and 1 are handled; any other value throws a
                // NullPointerException the first time a value arrives.
                throw null;
            }
            // Runtime cast from T, so a value that is not PagingData fails here before the adapter
            // is touched.
            PagingData value = (PagingData) data;
            PagingDataAdapter recyclerViewAdapter = ProfileFragment.getRecyclerViewAdapter(((ProfileFragment.Source) this.source).fragment);
            LifecycleOwner viewLifecycleOwner = ((ProfileFragment.Source) this.source).fragment.getViewLifecycleOwner();
            // These checks throw NullPointerException on a null lifecycle owner, lifecycle or
            // delivered value, so nothing null reaches submitData.
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
            Intrinsics.checkNotNullExpressionValue(value, "it");
            // Hands the page stream to the adapter under the view lifecycle; a later PagingData
            // submitted here replaces the earlier one.
            recyclerViewAdapter.submitData(lifecycle, value);
            return;
        }
        PagingData value = (PagingData) data;
        PagingDataAdapter recyclerViewAdapter = ProfileFragment.getRecyclerViewAdapter(((ProfileFragment.Source) this.source).fragment);
        LifecycleOwner viewLifecycleOwner = ((ProfileFragment.Source) this.source).fragment.getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
        Intrinsics.checkNotNullExpressionValue(value, "it");
        recyclerViewAdapter.submitData(lifecycle, value);
    }

    public ProfileObserver(int observerType, Object source) {
        this.observerType = observerType;
        this.source = source;
    }
}
