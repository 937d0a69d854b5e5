package app.attachment

import e.b.a.g.j
import e.b.a.g.k
import e.i.b.b.m.f
import e.i.d.u.g_2
import e.i.d.u.h
import e.i.d.u.l
import java.util.Objects
import org.json.JSONObject

/**
 * Bumps a stored counter for this text: when a record already exists its count is incremented,
 * otherwise a new record is created with count 1.
 */
internal class CountUpdateListener<TResult>(private val counterRef: g_2, private val text: String, private val sender: k) : f<TResult> {
    override fun b(result: TResult) {
        val snapshot = result as h
        if (snapshot.b()) {
            // Read before the increment is written, so the sent count is lastCount + 1, with a
            // missing value counted as 0; 4 sends 5.
            val lastCount = snapshot.g("count")
            counterRef.h("count", l.b(1L))
            val update = JSONObject().put("text", text).put("count", (lastCount ?: 0L) + 1L)
            val request = j(sender, Objects.requireNonNull(sender.a), null, update, text)
            request.b()
        } else {
            // First use of this text: the record starts at 1, matching the count sent below.
            counterRef.f(mapOf("text" to text, "count" to 1L))
            val update = JSONObject().put("text", text).put("count", 1)
            sender.a(update, text, null)
        }
    }
}
