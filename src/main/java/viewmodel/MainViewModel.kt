package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zalvitra.model.CallScreen
import com.zalvitra.model.CallScreenDataSource
import com.zalvitra.model.Category
import com.zalvitra.model.CategoryLight
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import network.ApiClient
import network.CallScreenService

/**
 * View model of the shell's home (MainActivity: whether the user has started) and of the call
 * screens' first screen (MainFragment): the category strip, the selected category and the paged
 * grid of its call screens, all from the call-screen API.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val started = MutableLiveData(false)
    private val selectedPosition = MutableLiveData(0)
    private val categoryId = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    /** A new pager for each category; pages are as long as the first load (page keys are indexes). */
    private val screens: LiveData<PagingData<CallScreen>> = categoryId.switchMap { id ->
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)) {
            // Runs again for each new data source the pager creates, for example on a refresh.
            CallScreenDataSource(getApplication(), id)
        }.flow.cachedIn(viewModelScope).asLiveData()
    }

    /**
     * Lazy, so each list is requested once, on first get, for the life of the view model.
     */
    private val categoryList by lazy { loadCategories(Category::getId) { it.getCategories() } }
    private val categoryLightList by lazy { loadCategories(CategoryLight::getId) { it.getCategoryLights() } }

    fun setStarted(value: Boolean) {
        started.value = value
    }

    fun getSelectedPosition(): LiveData<Int> = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition.value = position
    }

    fun setCategoryId(id: String?) {
        categoryId.value = id
    }

    fun getScreens(): LiveData<PagingData<CallScreen>> = screens

    fun getCategories(): LiveData<List<Category>> = categoryList

    fun getCategoryLights(): LiveData<List<CategoryLight>> = categoryLightList

    /**
     * Loads the category list once. Until a category is chosen, the grid shows the selected one
     * (the first at start). A failed load leaves the list empty.
     */
    private fun <T> loadCategories(idOf: (T) -> String?, request: (CallScreenService) -> Single<List<T>>): LiveData<List<T>> {
        val data = MutableLiveData<List<T>>()
        val service = ApiClient.getInstance(getApplication()).create(CallScreenService::class.java)
        // The callback may run off the main thread, hence postValue. The empty error handler drops
        // a failure instead of letting RxJava report it as unhandled.
        disposables.add(request(service).subscribe({ list ->
            data.postValue(list)
            // With no category set yet, the entry at the selected position (0 by default) becomes
            // the category. A position outside the list leaves it unset.
            val position = selectedPosition.value ?: 0
            if (categoryId.value == null && position in list.indices) categoryId.postValue(idOf(list[position]))
        }, { }))
        return data
    }

    override fun onCleared() {
        // Disposes pending loads, so no callback posts to a cleared view model.
        disposables.clear()
    }

    private companion object {
        /**
         * Used for both the first load and each later page.
         */
        const val PAGE_SIZE = 20
    }
}
