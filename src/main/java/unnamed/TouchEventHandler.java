package unnamed;

import android.view.MotionEvent;

import t.q.c.o_2;

/**
 * Touch callback with two modes chosen by index; both return FALSE, so the event is never reported
 * as consumed.
 */
public final class TouchEventHandler extends o_2 implements t.q.b.l {
    public final int index;
    public final Object owner;


    @Override
    public final Object l(Object obj) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            t.q.c.n.f((MotionEvent) obj, "it");
            e.o.a.d.d.b target = (e.o.a.d.d.b) this.owner;
            // Mode 1 toggles z to the opposite of f() on every event it receives.
            target.z = !target.f();
            return Boolean.FALSE;
        }
        MotionEvent motionEvent = (MotionEvent) obj;
        t.q.c.n.f(motionEvent, "it");
        e.o.a.d.d.b target2 = (e.o.a.d.d.b) this.owner;
        // Mode 0 forwards the event only while s.i0 is set.
        if (target2.s.i0) {
            e.o.a.d.d.b.b(target2, motionEvent, target2.A);
        }
        return Boolean.FALSE;
    }

    public TouchEventHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }
}
