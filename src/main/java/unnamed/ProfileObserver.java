package unnamed;

import com.mileria.android.liboapp.ui.home.userprofile.ProfileFragment;

import q.r.g0;
import q.r.q_2;
import q.r.w_2;
import q.w.v1;
import q.w.x1;

/**
 * One observer class serves two registrations, chosen by branch; both branches currently run the
 * same code, so changing one must be mirrored in the other.
 */
public final class ProfileObserver<T> implements g0 {
    public final int branch;
    public final Object source;


    @Override
    public final void a(Object obj) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Only branch values 0 and 1 are handled; any other value throws a
                // NullPointerException the first time a value arrives.
                throw null;
            }
            v1 value = (v1) obj;
            x1 recyclerViewAdapter = ProfileFragment.getRecyclerViewAdapter(((ProfileFragment.Source) this.source).this$0);
            // The view lifecycle, not the fragment's own, is passed so the adapter's work is tied
            // to the current view and stops when the view is destroyed.
            w_2 viewLifecycleOwner = ((ProfileFragment.Source) this.source).this$0.getViewLifecycleOwner();
            t.q.c.n.d(viewLifecycleOwner, "viewLifecycleOwner");
            q_2 lifecycle = viewLifecycleOwner.getLifecycle();
            t.q.c.n.d(lifecycle, "viewLifecycleOwner.lifecycle");
            t.q.c.n.d(value, "it");
            recyclerViewAdapter.w(lifecycle, value);
            return;
        }
        v1 value2 = (v1) obj;
        x1 recyclerViewAdapter2 = ProfileFragment.getRecyclerViewAdapter(((ProfileFragment.Source) this.source).this$0);
        w_2 viewLifecycleOwner2 = ((ProfileFragment.Source) this.source).this$0.getViewLifecycleOwner();
        t.q.c.n.d(viewLifecycleOwner2, "viewLifecycleOwner");
        q_2 lifecycle2 = viewLifecycleOwner2.getLifecycle();
        t.q.c.n.d(lifecycle2, "viewLifecycleOwner.lifecycle");
        t.q.c.n.d(value2, "it");
        recyclerViewAdapter2.w(lifecycle2, value2);
    }

    /**
     * The source must be a ProfileFragment.Source, since every branch casts it to that type.
     */
    public ProfileObserver(int i, Object obj) {
        this.branch = i;
        this.source = obj;
    }
}
