/*
 * Collects a flow of nullable usernames into a new FollowStateUpdater that points back to this
 * job.
 */
package app.base.notes

import kotlinx.coroutines.flow.Flow

class FollowStateCollectorJob(
   val owner:FollowedUserObserver<*>, private val followFlow:Flow<String?>) {
   suspend fun collectFollowState(){
       followFlow.collect(FollowStateUpdater(this))
    }
}
