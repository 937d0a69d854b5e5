/*
 * Carries a FollowedUsersDao reference, exposed as a public read-only property.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.FollowedUsersDao

class FollowedUsersHolder(val followedUsersDao: FollowedUsersDao)
