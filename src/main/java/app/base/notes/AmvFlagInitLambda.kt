package app.base.notes

/**
 * Puts 1 under the "amv" key of the given bundle. It keeps no state.
 */
object AmvFlagInitLambda : Function1<e.i.d.q.a, Unit> {
        override fun invoke(it: e.i.d.q.a) {
            it.a.putInt("amv", 1)
        }
}
