package app.base.notes

/**
 * Puts 1 under the "amv" key of the given object's bundle. It keeps no state, so one instance can
 * be shared.
 */
object AmvFlagLambda : Function1<e.i.d.q.a, Unit> {
    override fun invoke(it: e.i.d.q.a) {
        it.a.putInt("amv", 1)
    }
}
