/*
 * Base for chart renderers that hold a value array, bounds and an index, and leave index
 * computation, value handling, drawing and refresh to subclasses. Nothing is drawn and setValue
 * does nothing until setValues has supplied an array; setBounds stores the bounds and takes the
 * index from computeIndex.
 */
package chart

import android.graphics.Canvas

abstract class ChartRenderer<C : ChartCustomization>(val customize: C) {

    private var _bounds: Bounds? = null
    private var _values: FloatArray? = null
    /**
     * Stays -1 until setIndex or setBounds assigns it.
     */
    private var _index: Int = -1

    val bounds: Bounds? get() = _bounds
    val values: FloatArray? get() = _values
    val index: Int get() = _index

    fun draw(canvas: Canvas) {
        if (_values == null) {
            return
        }
        onDraw(canvas)
    }

    fun mapValue(
        value: Float,
        inMin: Float,
        inMax: Float,
        outMin: Float,
        outMax: Float
    ): Float  {
        // Linear rescale, for example 5 in 0..10 maps to 50 in 0..100.
        return (value - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
    }

    fun setValues(values: FloatArray?) {
        if (values == null) {
            _values = null
            return
        }

        // Reuses the held array when the sizes match; either way the caller's array is copied and
        // never kept.
        _values.let { array ->
            if (array == null || array.size != values.size) {
                _values = values.copyOf()
            } else {
                for (i in values.indices) {
                    array[i] = values[i]
                }
            }
        }
    }

    fun setIndex(index: Int) {
        this._index = index
    }

    fun setValue(value: Double) {
        if (_values == null) {
            return
        }
        onValue(value)
    }

    fun invalidate() {
        refresh()
    }

    fun setBounds(bounds: Bounds) {
        this._bounds = bounds
        _index = computeIndex(bounds)
    }

    abstract fun computeIndex(bounds: Bounds): Int
    abstract fun onValue(value: Double)
    abstract fun onDraw(canvas: Canvas)
    abstract fun refresh()
}
