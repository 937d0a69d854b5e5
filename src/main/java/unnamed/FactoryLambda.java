package unnamed;

import o.b.l.p_2;

import t.q.c.o_2;

/**
 * Each shared instance returns a fixed static value chosen by index 0 to 4; the constructor
 * argument 0 is the arity of this no-argument function.
 */
public final class FactoryLambda extends o_2 implements t.q.b.a {
    public static final FactoryLambda PRIMARY = new FactoryLambda(0);
    public static final FactoryLambda SECONDARY = new FactoryLambda(1);
    public static final FactoryLambda TERTIARY = new FactoryLambda(2);
    public static final FactoryLambda QUATERNARY = new FactoryLambda(3);
    public static final FactoryLambda QUINARY = new FactoryLambda(4);
    public final int index;


    @Override
    public final Object b() {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // An index outside 0 to 4 throws a NullPointerException when b() is
                            // called.
                            throw null;
                        }
                        // Reading the instance field first makes sure the class is initialised
                        // before its static value is returned.
                        o.b.l.c instance = o.b.l.c.b;
                        return o.b.l.c.a_4;
                    }
                    o.b.l.o_2 instance2 = o.b.l.o_2.b;
                    return o.b.l.o_2.a_4;
                }
                o.b.l.k instance3 = o.b.l.k.b;
                return o.b.l.k.a_4;
            }
            o.b.l.m instance4 = o.b.l.m.b_4;
            return o.b.l.m.a_4;
        }
        p_2 instance5 = p_2.b;
        return p_2.a_4;
    }

    public FactoryLambda(int i) {
        super(0);
        this.index = i;
    }
}
