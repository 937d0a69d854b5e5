package unnamed;

import com.algolia.search.model.indexing.BatchOperation;

import java.util.Map;

import kotlinx.serialization.json.JsonObject;

import t.m.e_2;
import t.q.c.o_2;

/**
 * Builds the "body" entry of a batch request; the index must match the concrete BatchOperation
 * subtype held in operation, or the cast fails.
 */
public final class BatchBodyBuilder extends o_2 implements t.q.b.l {
    public final int index;
    public final Object operation;


    @Override
    public final Object l(Object obj) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // An index outside 0 to 4 throws a NullPointerException.
                            throw null;
                        }
                        o.b.l.n builder = (o.b.l.n) obj;
                        t.q.c.n.e(builder, "$receiver");
                        BatchOperation.e_2 op = (BatchOperation.e_2) this.operation;
                        builder.b("body", op.c);
                        return t.k.a;
                    }
                    o.b.l.n builder2 = (o.b.l.n) obj;
                    t.q.c.n.e(builder2, "$receiver");
                    // Index 3 sends a body that holds only the objectID.
                    o.b.l.n idBuilder = new o.b.l.n();
                    g.d.l.b.a.m1(idBuilder, "objectID", ((BatchOperation.d) this.operation).b.a_4);
                    builder2.b("body", idBuilder.a());
                    return t.k.a;
                }
                o.b.l.n builder3 = (o.b.l.n) obj;
                t.q.c.n.e(builder3, "$receiver");
                BatchOperation.f op2 = (BatchOperation.f) this.operation;
                JsonObject jsonObject = op2.c;
                o.b.l.n idBuilder2 = new o.b.l.n();
                g.d.l.b.a.m1(idBuilder2, "objectID", ((BatchOperation.f) this.operation).b.a_4);
                JsonObject idObject = idBuilder2.a();
                o.b.l.a json = e.b.a.a.a.a.a_4;
                t.q.c.n.e(jsonObject, "$this$merge");
                t.q.c.n.e(idObject, "jsonObject");
                // The payload is copied first and the objectID entries are put in afterwards, so
                // an "objectID" key already in the payload is overwritten. For example,
                // {"a":1,"objectID":"x"} with id "y" becomes {"a":1,"objectID":"y"}.
                Map merged = e_2.R(jsonObject);
                merged.putAll(idObject);
                builder3.b("body", new JsonObject(merged));
                return t.k.a;
            }
            o.b.l.n builder4 = (o.b.l.n) obj;
            t.q.c.n.e(builder4, "$receiver");
            BatchOperation.g_2 op3 = (BatchOperation.g_2) this.operation;
            JsonObject jsonObject2 = op3.c;
            o.b.l.n idBuilder3 = new o.b.l.n();
            g.d.l.b.a.m1(idBuilder3, "objectID", ((BatchOperation.g_2) this.operation).b.a_4);
            JsonObject idObject2 = idBuilder3.a();
            o.b.l.a json2 = e.b.a.a.a.a.a_4;
            t.q.c.n.e(jsonObject2, "$this$merge");
            t.q.c.n.e(idObject2, "jsonObject");
            // This is the same merge as in index 2: on a key clash, the objectID from b wins over
            // the payload's own value.
            Map merged2 = e_2.R(jsonObject2);
            merged2.putAll(idObject2);
            builder4.b("body", new JsonObject(merged2));
            return t.k.a;
        }
        o.b.l.n builder5 = (o.b.l.n) obj;
        t.q.c.n.e(builder5, "$receiver");
        BatchOperation.a op4 = (BatchOperation.a) this.operation;
        // Index 0 passes b unchanged as the body, with no objectID added.
        builder5.b("body", op4.b);
        return t.k.a;
    }

    public BatchBodyBuilder(int i, Object obj) {
        super(1);
        this.index = i;
        this.operation = obj;
    }
}
