package app.inject.settings

import android.util.Log
import e.i.d.v.o_2

internal object DeleteSuccessListener : e.i.b.b.m.f<o_2> {
    /**
     * Only logs; the user-facing flow does not wait for this result.
     */
    override fun b(result: o_2?) {
        Log.d("SettingsFragment", "deleteAtPath: Delete successful!")
    }
}
