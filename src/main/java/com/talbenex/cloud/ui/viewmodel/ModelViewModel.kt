/*
 * Loads and changes model posts through apiService and publishes each outcome into MutableLiveData
 * fields that views observe. Single-post actions (detail, like, favourite, publish, delete,
 * favourite count) each feed their own ResultState field through request or requestNoCheck. Paged
 * lists are wrapped in ListDataUiState, which records success, whether the load was a refresh, an
 * empty first page, or a no_more_data tail. Every paged loader shares one pageIndex counter. Four
 * of them (model list, my articles, another user's articles and favourites) also write the same
 * articles field, so running two of them on one instance makes each advance the other's page.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi.Companion.apiService
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Count
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.ModelCategoriesResponse
import com.talbenex.cloud.data.model.response.ModelDetailsResponse
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

/**
 * pageIndex is the next page to request. It starts at 1, is reset to 1 on refresh, and grows only
 * when a page comes back non-empty. For example, a refresh loads page 1 with items and pageIndex
 * becomes 2; a load-more asks for page 2, and if that page is empty pageIndex stays at 2, so the
 * next attempt asks for page 2 again.
 */
class ModelViewModel : BaseViewModel() {
    /**
     * app title
     */
    val homeTitle = MutableLiveData<String>().apply { value = "This is home Fragment" }

    /**
     * 首页页码
     */
    var pageIndex = 1

    /**
     * Written only by getCategories.
     */
    var categories = MutableLiveData<ResultState<ArrayList<ModelCategoriesResponse>>>()

    /**
     * 文章列表数据
     */
    var articles = MutableLiveData<ListDataUiState<ModelInfoResponse>>()
    /**
     * Changed only through updateKeyword; nothing in this class reads it, so observers decide what
     * a new keyword triggers.
     */
    var keyword = MutableLiveData<String>()

    /**
     * Like
     */
    var doLikeResult = MutableLiveData<ResultState<ModelInfoResponse>>()
    /**
     * Like and unlike report to separate fields, so an observer of one never sees the other's
     * outcome.
     */
    var cancelLikeResult = MutableLiveData<ResultState<ModelInfoResponse>>()

    /**
     * favourite
     */
    var doCollectionResult = MutableLiveData<ResultState<ModelInfoResponse>>()
    /**
     * Adding and removing a favourite likewise report to separate fields.
     */
    var cancelCollectionResult = MutableLiveData<ResultState<ModelInfoResponse>>()
    /**
     * modelDetail loads this through requestNoCheck, so the observer receives the response's code
     * and msg as well as the details.
     */
    var modelDetail = MutableLiveData<ResultState<ApiResponse<ModelDetailsResponse>>>()
    /**
     * favourites and myLikes each have their own field, while the paged post lists from four other
     * loaders share articles.
     */
    var favourites = MutableLiveData<ListDataUiState<ModelInfoResponse>>()
    var myLikes = MutableLiveData<ListDataUiState<ModelInfoResponse>>()
    var otherFavouritesCount = MutableLiveData<ResultState<Count>>()
    /**
     * Publish and delete keep the raw ApiResponse<Any>, so observers read its code to tell an
     * accepted change from a refused one.
     */
    var publishResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    var deleteResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    var pendingResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    /**
     * Written only by getModelGuess, which never pages, so its states always have isRefresh false.
     */
    var guessArticles = MutableLiveData<ListDataUiState<ModelInfoResponse>>()

    /**
     * Goes through request into a ResultState<Count>, so the observer gets the Count itself rather
     * than a response wrapper.
     */
    fun getOtherFavouritesCount(id: Int) {
        request(
            { apiService.getOtherFavouritesCount(id) },
            otherFavouritesCount
        )
    }

    fun modelDetail(id: Int) {
        requestNoCheck(
            { apiService.getArticleDetails(id) },
            modelDetail
        )
    }

    /**
     * Sends the new postStatus for post id; the unchecked response lands in publishResult.
     */
    fun publicModel(id: Int, postStatus: Int) {
        requestNoCheck(
            { apiService.updateArticleStatus(id, postStatus) },
            publishResult,
            true
        )
    }

    /**
     * Uses setValue, so it must run on the main thread, and observers are notified before it
     * returns.
     */
    fun updateKeyword(data: String) {
        keyword.value = data
    }

    fun cancelCollection(id: Int) {
        request(
            { apiService.cancelFavorite(id) },
            cancelCollectionResult
        )
    }

    fun cancelLike(id: Int) {
        request(
            { apiService.cancelLike(id) },
            cancelLikeResult
        )
    }

    /**
     * The unchecked response lands in deleteResult, mirroring publicModel.
     */
    fun deleteModel(id: Int) {
        requestNoCheck({
            apiService.deleteArticle(id)
        }, deleteResult, true)
    }

    fun doCollection(id: Int) {
        request(
            { apiService.addFavorite(id) },
            doCollectionResult
        )
    }

    fun doLike(id: Int) {
        request(
            { apiService.likeArticle(id) },
            doLikeResult
        )
    }

    fun getCategories() {
        request({ apiService.getCategories() }, categories)
    }

    /**
     * Loads the current user's favourites page by page into favourites, taking the total from
     * pageData.count.
     */
    fun getFavourites(isRefresh: Boolean) {
        if (isRefresh) pageIndex = 1
        // requestNoCheck hands back the whole response, so code == 1 is tested here. The first
        // else below pairs with the empty-page test and the second with the code test.
        requestNoCheck({ apiService.getMyFavorites(pageIndex) }, { data ->
            if (data.code == 1)
                if (data.data.isNotEmpty()) {
                    // Advance only after a non-empty page; an empty page leaves pageIndex where it
                    // is, so a later load-more retries the same page.
                    pageIndex++
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data.data,
                        count = data.pageData.count
                    ).let {
                        favourites.value = it
                    }

                } else ListDataUiState<ModelInfoResponse>(
                    isSuccess = true,
                    errMessage = appContext.getString(R.string.no_more_data),
                    isRefresh = isRefresh,
                    isFirstEmpty = isRefresh,
                    listData = ArrayList(),
                    count = data.pageData.count
                ).let {
                    // An empty page is still a success with the no_more_data message. isFirstEmpty
                    // is true only when this load was a refresh, meaning the list has nothing at
                    // all.
                    favourites.value = it
                }
            // A refused request is a failure carrying the server's msg.
            else favourites.value = ListDataUiState(isSuccess = false, errMessage = data.msg, isRefresh = isRefresh)
        }, {
            // Error callback: a failure with an empty list and no message, keeping isRefresh so
            // the view knows which load failed.
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                favourites.value = it
            }

        })
    }

    /**
     * Loads the public model list for category cid in the given order into articles. Because
     * request checks the response, data here is already the post list.
     */
    fun getModelData(isRefresh: Boolean, cid: Int, order: String) {
        if (isRefresh) pageIndex = 1
        request({ apiService.getArticles(pageIndex, cid, order = order) }, { data ->
            if (data.isNotEmpty()) {
                pageIndex++
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = data.isEmpty(),
                    isFirstEmpty = isRefresh && data.isEmpty(),
                    listData = data
                ).let {
                    articles.value = it
                }
            } else ListDataUiState<ModelInfoResponse>(
                isSuccess = true,
                errMessage = appContext.getString(R.string.no_more_data),
                isRefresh = isRefresh,
                isFirstEmpty = isRefresh,
                listData = ArrayList()
            ).let {
                // On refresh an empty page sets isFirstEmpty; on load-more it only signals the end
                // of the list with no_more_data.
                articles.value = it
            }
        }, {
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                articles.value = it
            }

        })
    }

    /**
     * Fetches a one-shot related list for id and postId into guessArticles; it neither reads nor
     * moves pageIndex.
     */
    fun getModelGuess(id:Int,postId : Int){
        request({ apiService.getGuess(id, postId) }, { result ->
            if (result.size!= 0) {
                ListDataUiState<ModelInfoResponse>(
                    isSuccess = true,
                    isRefresh = false,
                    isEmpty = result.isEmpty(),
                    isFirstEmpty = false,
                    listData = result
                )
                    .let {
                    guessArticles.value = it
                }
            } else {
                // No related posts gives isFirstEmpty true and no message, unlike the paged
                // loaders' no_more_data.
                ListDataUiState<ModelInfoResponse>(
                    isSuccess = true,
                    isRefresh = false,
                    isFirstEmpty = true,
                    listData = ArrayList()
                ).let {
                    guessArticles.value = it
                }
            }
        },{
            // Error callback: a failure with an empty list.
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = false,
                listData = ArrayList()
            ).let {
                guessArticles.value = it
            }
        },true)
    }

    /**
     * Same paging as getFavourites, but it writes to articles and also copies upload usage
     * (uploadsize_used, uploadsize_total) into used and total.
     */
    fun getMyArticles(isRefresh: Boolean) {
        if (isRefresh) pageIndex = 1
        requestNoCheck({ apiService.getMyArticles(pageIndex) }, { data ->
            if (data.code == 1)
                if (data.data.isNotEmpty()) {
                    pageIndex++
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data.data,
                        count = data.pageData.count,
                        used = data.pageData.uploadsize_used,
                        total = data.pageData.uploadsize_total
                    ).let {
                        articles.value = it
                    }

                } else ListDataUiState<ModelInfoResponse>(
                    isSuccess = true,
                    errMessage = appContext.getString(R.string.no_more_data),
                    isRefresh = isRefresh,
                    isFirstEmpty = isRefresh,
                    listData = ArrayList(),
                    count = data.pageData.count,
                    used = data.pageData.uploadsize_used,
                    total = data.pageData.uploadsize_total
                ).let {
                    articles.value = it

                }
            else ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                errMessage = data.msg,
                isRefresh = isRefresh,
                listData = ArrayList(),
                count = data.pageData.count,
                used = data.pageData.uploadsize_used,
                total = data.pageData.uploadsize_total
            ).let {
                // When the server refuses with a code other than 1, the failure still carries msg
                // plus count and upload usage from pageData.
                articles.value = it
            }
        }, {
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                // The error callback has no response, so count, used and total are left unset.
                articles.value = it
            }

        })
    }

    /**
     * Same flow as getFavourites, but it writes to myLikes with count and no upload usage.
     */
    fun getMyLikes(isRefresh: Boolean) {
        if (isRefresh) pageIndex = 1
        requestNoCheck({ apiService.getMyLikes(pageIndex) }, { data ->
            if (data.code == 1)
                if (data.data.isNotEmpty()) {
                    pageIndex++
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data.data,
                        count = data.pageData.count,
                    ).let {
                        myLikes.value = it
                    }

                } else ListDataUiState<ModelInfoResponse>(
                    isSuccess = true,
                    errMessage = appContext.getString(R.string.no_more_data),
                    isRefresh = isRefresh,
                    isFirstEmpty = isRefresh,
                    listData = ArrayList(),
                    count = data.pageData.count,
                ).let {
                    myLikes.value = it

                }
            else myLikes.value = ListDataUiState(isSuccess = false, errMessage = data.msg, isRefresh = isRefresh)
        }, {
            // Error callback: a failure with an empty list.
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                myLikes.value = it
            }

        })
    }

    /**
     * Loads the posts of user id into articles. It shares pageIndex and articles with the other
     * list loaders, so a refresh here resets their paging too.
     */
    fun getOtherArticles(isRefresh: Boolean, id: Int) {
        if (isRefresh) pageIndex = 1
        request({ apiService.getUserArticles(pageIndex,id) }, { data ->
            if (data.size != 0) {
                pageIndex++
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = data.isEmpty(),
                    isFirstEmpty = isRefresh && data.isEmpty(),
                    listData = data
                ).let {
                    articles.value = it
                }
            } else ListDataUiState<ModelInfoResponse>(
                isSuccess = true,
                errMessage = appContext.getString(R.string.no_more_data),
                isRefresh = isRefresh,
                isFirstEmpty = isRefresh,
                listData = ArrayList()
            ).let {
                articles.value = it

            }
        }, {
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                articles.value = it
            }
        })
    }

    /**
     * Same as getOtherArticles but for user id's favourites; isFirstEmpty can be true only in the
     * empty-page branch, and only on refresh.
     */
    fun getOtherFavourites(isRefresh: Boolean, id: Int) {
        if (isRefresh) pageIndex = 1
        request({ apiService.getUserFavorites(pageIndex, id) }, { data ->
            if (data.size != 0) {
                pageIndex++
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = data.isEmpty(),
                    isFirstEmpty = false,
                    listData = data
                ).let {
                    articles.value = it
                }
            } else ListDataUiState<ModelInfoResponse>(
                isSuccess = true,
                errMessage = appContext.getString(R.string.no_more_data),
                isRefresh = isRefresh,
                isFirstEmpty = isRefresh,
                listData = ArrayList()
            ).let {
                articles.value = it
            }
        }, {
            ListDataUiState<ModelInfoResponse>(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList()
            ).let {
                articles.value = it
            }

        })
    }

}
