package app.base.ui

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.ln

/**
 * A swipe gesture callback that provides visual feedback for continuous swipes.
 */
class SwipeCallback : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

    /**
     * Contract for rows that react to the swipe. Holders that do not implement it are ignored by
     * the drawing code.
     */
    interface SwipeViewHolder {
        /**
         * The view item that will be moved by the swipe gesture.
         */
        fun getSwipeView(): View

        /**
         * Called when swipe progress changes.
         * @param progress Value between 0-1 indicating swipe completion
         * @param threshold Threshold value for gesture completion
         * @param hasPassedThreshold Whether current swipe has exceeded the threshold
         */
        fun onSwipeProgress(
            progress: Float,
            threshold: Float,
            hasPassedThreshold: Boolean
        )

        /**
         * Called when a swipe is released and exceeded threshold.
         */
        fun onSwipeCompleted()
    }

    private companion object {
        const val SWIPE_THRESHOLD = 0.4f
        const val OVERSCROLL_FACTOR = 0.8f
    }

    private var thresholdReached = false
    private var lastViewHolderPosition: Int = RecyclerView.NO_POSITION

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * These overrides all return Float.MAX_VALUE. That setting means no drag distance and no fling
     * can count as a swipe, so onSwiped never fires and completion is reported only through
     * clearView.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float =
        Float.MAX_VALUE

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float =
        Float.MAX_VALUE

    override fun getSwipeVelocityThreshold(defaultValue: Float) =
        Float.MAX_VALUE

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder !is SwipeViewHolder) {
            return
        }

        // A new adapter position means a different row is being dragged, so the threshold state
        // from the previous row is cleared.
        if (lastViewHolderPosition != viewHolder.bindingAdapterPosition) {
            lastViewHolderPosition = viewHolder.bindingAdapterPosition
            thresholdReached = false
        }

        val progress = abs(dX) / viewHolder.itemView.width
        // The row receives the flag as it stood before this frame. The first frame at or past 0.4
        // therefore arrives with false, and later frames arrive with true.
        viewHolder.onSwipeProgress(
            progress,
            SWIPE_THRESHOLD,
            thresholdReached
        )

        // Logarithmic damping so the row resists being dragged further
        val threshold = viewHolder.itemView.width * SWIPE_THRESHOLD
        // Dragging to the threshold gives ln(2)/ln(3) ≈ 0.63 of threshold × 0.8. On a 1000 px row,
        // threshold is 400, so a 400 px drag moves the view about 202 px and an 800 px drag moves
        // it 320 px.
        val swipeAmount =
            ln((dX / threshold + 1).toDouble()) /
                    ln(3.0) * threshold * OVERSCROLL_FACTOR
        viewHolder.getSwipeView().translationX = swipeAmount.toFloat()

        if (progress >= SWIPE_THRESHOLD && !thresholdReached) {
            thresholdReached = true
        }
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Completion fires once per release, and only if the threshold was crossed during the
        // drag. The flag is cleared before the callback runs.
        if (thresholdReached && viewHolder is SwipeViewHolder) {
            thresholdReached = false
            viewHolder.onSwipeCompleted()
        }
        super.clearView(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
