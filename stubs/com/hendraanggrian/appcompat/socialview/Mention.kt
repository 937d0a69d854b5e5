// Stand-in for socialview's Mention item: a username suggested after '@'.
package com.hendraanggrian.appcompat.socialview

data class Mention(val username: String) {
    /** The adapter's filter and the inserted text both use the username. */
    override fun toString() = username
}
