/*
 * Holds drawing settings a chart renderer can take as its customization; size, color, alignment
 * and paint style can change, while stroke width and padding are fixed.
 */
package chart

import android.graphics.Color
import android.graphics.Paint

class ChartOptions: ChartCustomization {
    var diameter: Float = 80f
    var innerRadius: Float = 25f
    var tickLength: Float = 20f
    var color: Int = Color.WHITE
    var align: Alignment = Alignment.CENTER
    var paintStyle: Paint.Style = Paint.Style.FILL
    val strokeWidth: Float = 5f
    val padding: Float = -1f

    enum class Alignment {
        CENTER,
        NEGATIVE,
        POSITIVE,
    }

    companion object {

    }
}
