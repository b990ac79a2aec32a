/*
 * Helpers for views and contexts: capture a view as a bitmap, save that capture as a JPEG in
 * app-private files, give an ImageView a gradient background, and show a short toast.
 */
package app.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import toast.Toaster
import java.io.File
import java.io.FileOutputStream

fun View.captureBitmap(): Bitmap {
    //Create a Bitmap and draw the View into it
    val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // The view must already have a size, because createBitmap throws on zero width or height.
    val canvas = Canvas(returnedBitmap)
    // Black first, so transparent parts of the view come out black.
    canvas.drawColor(Color.BLACK)
    layout(left, top, right, bottom)
    draw(canvas)
    return returnedBitmap
}

fun View.saveAsImage(activity: Activity, onSaved: (String) -> Unit){
    val bitmap = captureBitmap()
    val folder = File("${activity.filesDir.absolutePath}${File.separator}JalneTor")
    // A millisecond timestamp keeps file names apart across saves.
    val fileName = "${System.currentTimeMillis()}_edge_light.jpg"
    val file = File("${folder.absolutePath}${File.separator}${fileName}")
    if (!folder.exists()) folder.mkdir()
    if (!file.exists()) file.createNewFile()
    try {
        val outputStream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        outputStream.close()
        val savedFile = file.absolutePath
        onSaved(savedFile)
    } catch (e: Exception) {
        Log.d("View.toImageFile", "saveToFiles: e:$e")
    }
}

fun ImageView.setGradientColors(colorArray: IntArray) {
    // Colours run from top-left to bottom-right in array order.
    val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colorArray)
    background = gradientDrawable
}

fun Context.showToast(message: String) {
    val toast = Toaster.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
}
