/*
 * Retrofit endpoint that fetches the wallpaper list with a single GET call.
 */
package app.wallpaper

import com.dordavo.model.WallpaperModel
import retrofit2.Call
import retrofit2.http.GET

interface WallpaperApi {

    @GET("v1/wall_papers")
    fun fetchWallpapers(): Call<List<WallpaperModel>>
}
