package imaging

import android.graphics.Bitmap

/** The bitmap in full colour (ARGB_8888), as image files are written; null when there is none. */
fun Bitmap?.richDrawable(): Bitmap? = this?.copy(Bitmap.Config.ARGB_8888, false)
