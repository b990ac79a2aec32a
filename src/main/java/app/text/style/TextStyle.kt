package app.text.style

import text.style.TextGeometricTransform
import text.style.TextIndent
import text.style.TextMotion

/**
 * The paragraph fields that TextStyleMerger merges and fills in. Int fields hold the constants of
 * text.style (TextDecoration, TextAlign, TextDirection, LineBreak); fontSize is a packed ui.unit
 * size.
 */
class TextStyle(
    val decoration: Int,
    val textAlign: Int,
    val fontSize: Long,
    val textIndent: TextIndent?,
    val platformStyle: PlatformParagraphStyle?,
    val geometric: TextGeometricTransform?,
    val direction: Int,
    val lineBreak: Int,
    val motion: TextMotion?
)
