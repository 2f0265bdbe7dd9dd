/*
 * Lays out a RecyclerView's items as a horizontal stack of full-width cards. A single pixel
 * offset, grown by horizontal drags, decides which item is in front and how far it has slid left.
 * Every layout or scroll rebuilds the visible cards from that offset. Cards behind shift right by
 * space and shrink by stackScale for each level, and they ease forward as the front card leaves.
 */
package com.synthe.photo.imagesynthesis.ui.customs

import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor
import kotlin.math.pow

/** The top card in front; each level behind scaled by stackScale, shifted by space. */
class StackCardLayoutManager(private val config: StackConfig) : RecyclerView.LayoutManager() {
    /** px that drags moved the stack. */
    private var offset = Float.NaN

    enum class StackDirection { RIGHT }

    class StackConfig {
        @JvmField var stackScale = 0.9f
        /**
         * The number of cards shown behind the front one; the loop caps it at itemCount - 1.
         */
        @JvmField var stackCount = 2
        /**
         * Seeds offset only on the first pass, while it is still NaN.
         */
        @JvmField var stackPosition = 0
        @JvmField var space = 0
        /**
         * Scales each dx into offset, but the return value still reports the whole dx.
         */
        @JvmField var parallax = 1f
        @JvmField var cycle = false
        /**
         * Narrows the cards by space × stackCount so that the deepest shifted card ends inside the
         * right padding.
         */
        @JvmField var adjustSize = false
        @JvmField var direction = StackDirection.RIGHT

        fun setStackScale(value: Float) { stackScale = value }
        fun setStackCount(value: Int) { stackCount = value }
        fun setStackPosition(value: Int) { stackPosition = value }
        fun setSpace(value: Int) { space = value }
        fun setParallax(value: Float) { parallax = value }
        fun setCycle(value: Boolean) { cycle = value }
        fun setAdjustSize(value: Boolean) { adjustSize = value }
        fun setDirection(value: StackDirection) { direction = value }
    }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    override fun canScrollHorizontally() = true

    /**
     * A layout is a scroll by zero, so it rebuilds the cards at the current offset.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val cardWidth = width - paddingLeft - paddingRight - if (config.adjustSize) config.space * config.stackCount else 0
        // With no items or no room, every view is recycled and offset is kept for later.
        if (itemCount == 0 || cardWidth <= 0) return 0.also { removeAndRecycleAllViews(recycler) }
        detachAndScrapAttachedViews(recycler)
        // With stackPosition 2 and 300 px cards, the stack starts at 600.
        if (offset.isNaN()) offset = config.stackPosition * cardWidth.toFloat()
        val before = offset
        offset += dx * config.parallax
        // With cycle on, offset wraps: 4 cards of 300 px and 1250 give 50. With cycle off, it is
        // clamped so the last item can reach the front but go no further.
        offset = if (config.cycle) offset.mod(itemCount * cardWidth.toFloat()) else offset.coerceIn(0f, (itemCount - 1f) * cardWidth)
        val first = floor(offset / cardWidth).toInt()
        // Offset 450 with 300 px cards gives first 1 and moved 0.5.
        val moved = offset / cardWidth - first
        // Back to front.
        for (level in minOf(config.stackCount, itemCount - 1) downTo 0) {
            if (!config.cycle && first + level >= itemCount) continue
            // The mod wraps in cycle mode, so the first items come behind the last one.
            val card = recycler.getViewForPosition((first + level).mod(itemCount))
            // Added back to front, so the front card is drawn last, on top.
            addView(card)
            val depth = if (level == 0) 0f else level - moved
            // Only the front card slides left; the others sit depth × space to the right, so with
            // space 40 and moved 0.25, level 2 is at paddingLeft + 70.
            val left = paddingLeft + (depth * config.space - if (level == 0) moved * cardWidth else 0f).toInt()
            card.measure(makeMeasureSpec(cardWidth, EXACTLY), makeMeasureSpec(height - paddingTop - paddingBottom, EXACTLY))
            layoutDecorated(card, left, paddingTop, left + cardWidth, height - paddingBottom)
            // At rest with a stackScale of 0.9, level 2 is scaled 0.81 and the front card 1.
            card.scaleX = config.stackScale.pow(depth)
            card.scaleY = card.scaleX
        }
        // Views still in scrap were not reused on this pass; the list is copied so that it is not
        // changed while being iterated.
        recycler.scrapList.toList().forEach { removeAndRecycleView(it.itemView, recycler) }
        // Returns 0 only when offset did not move, as at a clamped edge, which stops the fling.
        return if (offset == before) 0 else dx
    }
}
