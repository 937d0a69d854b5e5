package app.base.notes

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Runs after a successful follow; the owner is the click that started it.
 */
abstract class FollowAction(val owner: FollowClickListener) : OnSuccessListener<Unit?>
