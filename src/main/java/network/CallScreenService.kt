package network

import com.zalvitra.model.CallScreen
import com.zalvitra.model.Category
import com.zalvitra.model.CategoryLight
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The call-screen API. The paths and query names are this client's choice (nothing in the app names
 * them): pages count from 0, a null category asks for all screens. Both category forms come from
 * one list (its entries carry image, image_active and image_passive).
 */
interface CallScreenService {
    @GET("call_screens")
    fun getCallScreens(
        @Query("category") categoryId: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Single<List<CallScreen>>

    @GET("call_categories")
    fun getCategories(): Single<List<Category>>

    /**
     * Same endpoint as getCategories; Gson fills the fields each model declares and ignores the
     * rest.
     */
    @GET("call_categories")
    fun getCategoryLights(): Single<List<CategoryLight>>
}
