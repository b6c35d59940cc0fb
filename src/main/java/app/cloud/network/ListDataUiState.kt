package app.cloud.network

/**
 * UI state for paged lists; isEmpty and isFirstEmpty choose which empty view to show, and listData
 * defaults to a new empty list for each instance.
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val errMessage: String = "",
    val isRefresh: Boolean = false, //刷新中
    val isEmpty: Boolean = false, //显示空 view
    val isFirstEmpty: Boolean = false, //下拉刷新的空 view
    val listData: ArrayList<T> = arrayListOf(), //集合数据
    val count: Int=0,
    val used: Long=0L,
    val total: Long=0L

) {
    /** A full page of ten may have more after it; a shorter one ends the list. */
    val hasMore: Boolean get() = listData.size >= 10
}
