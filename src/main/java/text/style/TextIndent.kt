package text.style

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * A paragraph indentation.
 *
 * @param firstLine The indent of the first line.
 * @param restLine The indent of every line after the first one.
 */
data class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp
) {

    /**
     * Both indents default to 0.sp, so zero equals any TextIndent() built without arguments.
     */
    companion object {

        /**
         * Returns zero [TextIndent].
         */
        val zero: TextIndent = TextIndent()
    }
}
