package app.base.notes

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Sets the minimum app version of the link's Android parameters to 1. It keeps no state, so one instance can
 * be shared.
 */
object AmvFlagLambda : Function1<DynamicLink.AndroidParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.AndroidParameters.Builder) {
        builder.setMinimumVersion(1)
    }
}
