package unnamed;

import com.mileria.android.liboapp.ui.home.userprofile.FollowersFollowingFragment;

import q.r.g0;
import q.r.q_2;
import q.r.w_2;
import q.w.v1;
import q.w.x1;

/**
 * Same pattern as the profile observer: branch 0 and branch 1 run identical code, so edits must be
 * kept in step.
 */
public final class FollowersObserver<T> implements g0 {
    public final int branch;
    public final Object source;


    @Override
    public final void a(Object obj) {
        int i = this.branch;
        if (i != 0) {
            if (i != 1) {
                // Branch values other than 0 and 1 throw a NullPointerException when a value is
                // delivered.
                throw null;
            }
            v1 value = (v1) obj;
            x1 adapter = FollowersFollowingFragment.getAdapter(((FollowersFollowingFragment.Source) this.source).this$0);
            // The view lifecycle is used so the adapter's work ends with the fragment's view
            // rather than with the fragment.
            w_2 viewLifecycleOwner = ((FollowersFollowingFragment.Source) this.source).this$0.getViewLifecycleOwner();
            t.q.c.n.d(viewLifecycleOwner, "viewLifecycleOwner");
            q_2 lifecycle = viewLifecycleOwner.getLifecycle();
            t.q.c.n.d(lifecycle, "viewLifecycleOwner.lifecycle");
            t.q.c.n.d(value, "it");
            adapter.w(lifecycle, value);
            return;
        }
        v1 value2 = (v1) obj;
        x1 adapter2 = FollowersFollowingFragment.getAdapter(((FollowersFollowingFragment.Source) this.source).this$0);
        w_2 viewLifecycleOwner2 = ((FollowersFollowingFragment.Source) this.source).this$0.getViewLifecycleOwner();
        t.q.c.n.d(viewLifecycleOwner2, "viewLifecycleOwner");
        q_2 lifecycle2 = viewLifecycleOwner2.getLifecycle();
        t.q.c.n.d(lifecycle2, "viewLifecycleOwner.lifecycle");
        t.q.c.n.d(value2, "it");
        adapter2.w(lifecycle2, value2);
    }

    /**
     * The source must be a FollowersFollowingFragment.Source, because both branches cast it to
     * that type.
     */
    public FollowersObserver(int i, Object obj) {
        this.branch = i;
        this.source = obj;
    }
}
