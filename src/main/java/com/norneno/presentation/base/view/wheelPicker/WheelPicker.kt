/*
 * Draws a five-row wheel of entries around currentItemPosition and moves it by touch. A drag only
 * shifts dragY, which onDraw turns into a fractional center so rows slide with the finger; on lift
 * the drag distance is rounded to whole rows, the position is clamped to the list and the listener
 * gets the settled entry. setData and setSelectedItemPosition change what is shown without calling
 * the listener.
 */
package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Vertical wheel of entries, each shown by its toString(), with the current entry in the middle.
 * A drag moves it; on lift it settles on the nearest entry and tells the listener.
 */
open class WheelPicker(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any, position: Int)
    }

    /**
     * Called only when a touch ends with ACTION_UP.
     */
    private var listener: OnItemSelectedListener? = null
    // The caller's own list, so that its later changes show.
    private var data: List<*> = emptyList<Any>()
    /**
     * Set from outside only through setData, setSelectedItemPosition and touch.
     */
    var currentItemPosition = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    /**
     * One row is twice the 18sp text size, fixed when the view is built.
     */
    private val rowHeight = paint.textSize * 2
    /**
     * Where the current touch went down, in view pixels.
     */
    private var downY = 0f
    /**
     * Current finger offset from downY; positive when the finger moved down, zero when idle.
     */
    private var dragY = 0f

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setData(list: List<*>) {
        data = list
        // Keeps the position inside the new list, e.g. 7 with three entries becomes 2; an empty
        // list gives 0.
        currentItemPosition = currentItemPosition.coerceIn(0, (list.size - 1).coerceAtLeast(0))
        invalidate()
    }

    /**
     * The position is stored as given; onDraw simply skips rows that have no entry.
     */
    fun setSelectedItemPosition(position: Int, animated: Boolean) {
        currentItemPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Two rows above, the center row and two below; resolveSize lets the parent's limit shrink
        // this.
        val height = (rowHeight * (2 * SIDE_ROWS + 1)).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The position shown in the middle, between entries while dragging.
        val center = currentItemPosition - dragY / rowHeight
        // Widening by floor and ceil keeps partly visible rows at both edges, e.g. center 2.5
        // draws positions 0 to 5.
        for (position in floor(center).toInt() - SIDE_ROWS..ceil(center).toInt() + SIDE_ROWS) {
            val item = data.getOrNull(position) ?: continue
            // Rows sit a whole rowHeight apart, offset from the vertical middle by their distance
            // from center.
            val y = height / 2f + (position - center) * rowHeight
            // The row nearest the center is drawn black, the rest gray.
            paint.color = if (position == center.roundToInt()) Color.BLACK else Color.GRAY
            // Shifts the baseline by the mean of ascent and descent so the text is centered
            // vertically on y.
            canvas.drawText(item.toString(), width / 2f, y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no entries the touch is declined, so data is never indexed while empty.
        if (data.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> dragY = event.y - downY
            // A cancelled drag drops the offset and leaves the position and listener alone.
            MotionEvent.ACTION_CANCEL -> dragY = 0f
            MotionEvent.ACTION_UP -> {
                // Upward drags are negative, so they raise the position; e.g. a row of 48 px
                // dragged up 100 px gives -2.08, rounded to -2, and the position goes up by 2.
                val rows = ((event.y - downY) / rowHeight).roundToInt()
                // Clamps to the list, so any overshoot stops on the first or last entry.
                currentItemPosition = (currentItemPosition - rows).coerceIn(data.indices)
                dragY = 0f
                // Entries must be non-null here, as the listener receives a non-null value.
                listener?.onItemSelected(this, data[currentItemPosition]!!, currentItemPosition)
            }
        }
        // Redraws after every event so the wheel follows the finger; returning true keeps later
        // events of the gesture coming.
        invalidate()
        return true
    }

    private companion object {
        const val SIDE_ROWS = 2
    }
}
