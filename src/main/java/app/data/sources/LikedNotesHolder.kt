/*
 * Carries a LikedNotesDao reference, exposed as a public read-only property.
 */
package app.data.sources

import com.mileria.android.liboapp.data.database.LikedNotesDao

class LikedNotesHolder(val likedNotesDao: LikedNotesDao)
