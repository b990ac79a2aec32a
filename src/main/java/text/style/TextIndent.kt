package text.style

import m1.v_2
import m1.w_2

/**
 * A paragraph indentation.
 *
 * @param firstLine The indent of the first line.
 * @param restLine The indent of every line after the first one.
 */
data class TextIndent(
    val firstLine: v_2 = w_2.d(0),
    val restLine: v_2 = w_2.d(0)
) {

    /**
     * Both indents default to w_2.d(0), so zero equals any TextIndent() built without arguments.
     */
    companion object {

        /**
         * Returns zero [TextIndent].
         */
        val zero: TextIndent = TextIndent()
    }
}
