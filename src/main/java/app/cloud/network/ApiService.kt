/*
 * Declares the Retrofit endpoints the app calls on the cloud backend, covering search, printers,
 * gcode files, print projects, user profile and account actions, and portal articles with their
 * likes and favorites. NetworkApi builds one implementation against its base URL, so every path
 * here is relative to it, and each call passes through that client's interceptors and Gson
 * converter. Most endpoints return an ApiResponse wrapper around the payload, while some list
 * calls return SearchResultResponse or DeviceResultResponse directly. Every method is a suspend
 * function, so it must run in a coroutine, and Retrofit throws rather than returning when the HTTP
 * status is not successful.
 */
package app.cloud.network

import com.talbenex.cloud.data.model.Count
import com.talbenex.cloud.data.model.UploadModel
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.request.SendOrderRequest
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.talbenex.cloud.data.model.response.CountryResponse
import com.talbenex.cloud.data.model.response.DeviceDetailsResponse
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.data.model.response.DeviceResultResponse
import com.talbenex.cloud.data.model.response.GcodeStatusResponse
import com.talbenex.cloud.data.model.response.HeadImageResponse
import com.talbenex.cloud.data.model.response.InformationResponse
import com.talbenex.cloud.data.model.response.LabelResponse
import com.talbenex.cloud.data.model.response.ModelCategoriesResponse
import com.talbenex.cloud.data.model.response.ModelDetailsResponse
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.data.model.response.MyGcodeDetailsResponse
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.data.model.response.ProjectsResponse
import com.talbenex.cloud.data.model.response.SearchModelResponse
import com.talbenex.cloud.data.model.response.SearchResultResponse
import com.talbenex.cloud.data.model.response.SendOrderResponse
import com.talbenex.cloud.data.model.response.StatisticsResponse
import com.talbenex.cloud.data.model.response.UploadModelResponse
import com.talbenex.cloud.data.model.response.UserInfoResponse
import com.talbenex.cloud.data.model.response.VideoResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null page sends only keyword
     * and relation; relation is always sent and defaults to user.
     */
    @GET("api/portal/search")
    suspend fun getSearchResult(
        @Query("keyword") keyword: String,
        @Query("relation") relation: String = "user",
        @Query("page") page: Int?,
    ): SearchResultResponse

    /**
     * The request object is serialized to a JSON body by the Gson converter that NetworkApi
     * installs.
     */
    @POST("api/work/work/send_order")
    suspend fun sendOrder(@Body sendOrderRequest: SendOrderRequest): ApiResponse<SendOrderResponse>

    /**
     * Shares its path with getPrinterListByPage, but this variant takes an Int page and parses the
     * reply as DeviceResultResponse.
     */
    @GET("api/work/printer/getPrinters")
    suspend fun getPrinters(
        @Query("page") page: Int,
    ): DeviceResultResponse

    @GET("api/work/printer/Printers_status")
    suspend fun getPrinterStatus(): DeviceResultResponse

    /**
     * Sends key and name as form fields in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("api/work/work/addprinter")
    suspend fun addPrinter(
        @Field("key") key: String,
        @Field("name") name: String,
    ): ApiResponse<Any>

    /**
     * Same endpoint as getPrinters, with the page given as a string and the result read as a
     * wrapped list of DeviceInfoResponse.
     */
    @GET("api/work/printer/getPrinters")
    suspend fun getPrinterListByPage(@Query("page")  page:String):ApiResponse<ArrayList<DeviceInfoResponse>>

    @GET("api/work/gcode/getGcodes")
    suspend fun getGcodes(@Query("page")  page:Int):ApiResponse<ArrayList<MyGcodeResponse>>

    /**
     * Removal of a gcode, and of printers and projects below, goes through GET with the id in the
     * query string.
     */
    @GET("api/work/gcode/unsetgcodes")
    suspend fun unsetGcodes(@Query("id")  id:String):ApiResponse<Any>

    @GET("api/work/printer/unsetprinters")
    suspend fun unsetPrinters(@Query("id")  id:String):ApiResponse<Any>

    /**
     * Uses the same path as getProjects, filtered by gcode_id instead of print_status.
     */
    @GET("api/work/project/getProjects")
    suspend fun getProjectsByGcode(
        @Query("page") page: Int,
        @Query("gcode_id") gcodeId: String,
    ): ApiResponse<ArrayList<PrintProjectResponse>>

    @GET("api/work/index/projects")
    suspend fun getHomeProjects(): ApiResponse<ProjectsResponse>

    @GET("api/user/Likes/newLikeCounts")
    suspend fun getNewLikeCounts(): ApiResponse<Count>

    @GET("api/work/project/getProjects")
    suspend fun getProjects(@Query("page")  page:Int,@Query("print_status")  printStatus:Int):ApiResponse<ArrayList<PrintProjectResponse>>

    @GET("api/work/project/unsetprojects")
    suspend fun unsetProjects(@Query("id") id: Int): ApiResponse<Any>

    @GET("api/work/project/info")
    suspend fun getProjectInfo(@Query("id")  id:Int):ApiResponse<PrintProjectResponse>


    @GET("api/work/gcode/info")
    suspend fun getGcodeDetails(@Query("id")  id:String):ApiResponse<MyGcodeDetailsResponse>

    /**
     * Unlike the other lookups, which use GET with a query, this one POSTs its task_id as a form
     * field.
     */
    @FormUrlEncoded
    @POST("api/work/work/get_gcode_status")
    suspend fun getGcodeStatus(@Field("task_id")  taskId:String):ApiResponse<GcodeStatusResponse>

    @GET("api/work/printer/info")
    suspend fun getPrinterDetails(@Query("id")  id:String):ApiResponse<DeviceDetailsResponse>

    /**
     * All three filters are required; the deviceId argument goes out as printer_id and status as
     * the string print_status, for one year given as a number.
     */
    @GET("api/work/index/printers")
    suspend fun getPrinterStatistics(
        @Query("printer_id") deviceId: String,
        @Query("print_status") status: String,
        @Query("year") year: Int,
    ): ApiResponse<StatisticsResponse>

    /**
     * The path ends in Info with a capital I, unlike the GET gcode/info reader; the deviceId
     * argument is sent as the form field id together with the new name.
     */
    @FormUrlEncoded
    @POST("api/work/gcode/Info")
    suspend fun updateGcodeInfo(
        @Field("id") deviceId: String,
        @Field("name") name: String,
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/work/printer/Info")
    suspend fun updatePrinterInfo(
        @Field("id") deviceId: String,
        @Field("name") name: String,
    ): ApiResponse<Any>

    @GET("api/user/profile/getUserlabel")
    suspend fun getUserLabels():ApiResponse<ArrayList<LabelResponse>>

    @GET("api/user/profile/userInfo")
    suspend fun getProfile():ApiResponse<User>

    /**
     * Posts the whole User as a JSON body to the same path that getProfile reads with GET.
     */
    @POST("api/user/profile/userInfo")
    suspend fun updateUserInfo(@Body user:User):ApiResponse<Any>

    @GET("api/portal/user/info")
    suspend fun getUserInfo(@Query("user_id")  userId:Int):ApiResponse<User>

    /**
     * The caller builds the single multipart part, including its form name and file content.
     */
    @Multipart
    @POST("api/user/upload/one")
    suspend fun uploadHeadImage(
        @Part file: MultipartBody.Part,
    ): ApiResponse<HeadImageResponse>

    @GET("api/portal/index/province_mobile")
    suspend fun getProvinces():ApiResponse<ArrayList<CountryResponse>>

    /**
     * The code is sent as a query value, and the reply is a list of the same CountryResponse type
     * that getProvinces returns.
     */
    @GET("api/portal/index/city_mobile")
    suspend fun getCities(@Query("code")  code:String):ApiResponse<ArrayList<CountryResponse>>

    /**
     * Registration form; the email argument goes out as username and token as message_key, while
     * device_type and jump default to android and login.
     */
    @FormUrlEncoded
    @POST("api/user/public/register")
    suspend fun registerJump(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("verification_code") code: String,
        @Field("message_key") token: String,
        @Field("device_type") type: String = "android",
        @Field("jump") jump: String = "login",
    ): ApiResponse<UserInfoResponse>

    @FormUrlEncoded
    @POST("api/user/public/login")
    suspend fun login(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("message_key") token: String,
        @Field("device_type") type: String = "android",
    ): ApiResponse<UserInfoResponse>

    @FormUrlEncoded
    @POST("api/user/verification_code/send")
    suspend fun sendVerificationCode(
        @Field("username") email: String,
        @Field("type") type: Int,
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/user/public/passwordReset")
    suspend fun resetPassword(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("verification_code") verificationCode: String,
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/user/profile/bindingEmail")
    suspend fun bindEmail(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("verification_code") verificationCode: String,
    ): ApiResponse<Any>

    /**
     * All three passwords go to the server as given; nothing here checks that password matches
     * confirmPassword.
     */
    @FormUrlEncoded
    @POST("api/user/profile/changePassword")
    suspend fun changePassword(
        @Field("old_password") oldPassword: String,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
    ): ApiResponse<Any>

    @GET("api/user/profile/check_userclose")
    suspend fun checkUserClose():ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/user/profile/userclose")
    suspend fun closeUser(
        @Field("verification_code") verificationCode: String,
    ): ApiResponse<Any>

    /**
     * Each part in the list is sent as its own field of one multipart request, so text fields and
     * files travel together.
     */
    @Multipart
    @POST("api/portal/index/feedback_mobile")
    suspend fun submitFeedback(
        @Part files: List<MultipartBody.Part>,
    ): ApiResponse<Any>

    @GET("api/portal/index/protect")
    suspend fun getCopyright():ApiResponse<CopyrightResponse>

    /**
     * Like getMyArticles and getMyLikes, returns SearchResultResponse without the ApiResponse
     * wrapper; a null page omits the page query.
     */
    @GET("api/user/favorites/my")
    suspend fun getMyFavorites(
        @Query("page") page: Int?,
    ): SearchResultResponse

    @FormUrlEncoded
    @POST("api/portal/articles/update_status")
    suspend fun updateArticleStatus(
        @Field("id") id: Int,
        @Field("post_status") postStatus: Int,
        ): ApiResponse<Any>

    @GET("api/portal/articles/my")
    suspend fun getMyArticles(
        @Query("page") page: Int?,
    ): SearchResultResponse

    @GET("api/user/Likes/mylikes")
    suspend fun getMyLikes(
        @Query("page") page: Int?,
    ): SearchResultResponse

    /**
     * The id is substituted into the URL path, so getArticleDetails(7) requests
     * api/portal/articles/7.
     */
    @GET("api/portal/articles/{id}")
    suspend fun getArticleDetails(@Path("id") id: Int): ApiResponse<ModelDetailsResponse>

    @Multipart
    @POST("api/portal/articles/save_mobile")
    suspend fun saveArticle(@Part files: List< MultipartBody.Part>):ApiResponse<UploadModelResponse>

    /**
     * The id travels twice: in the path and as the form field id, which defaults to the same
     * value, so deleteArticle(42) posts id=42 to api/portal/articles/delete/42.
     */
    @FormUrlEncoded
    @POST("api/portal/articles/delete/{id}")
    suspend fun deleteArticle(@Path("id") id:Int, @Field("id") formId: Int = id):ApiResponse<Any>

    /**
     * Same path as getUserFavorites; this variant adds type=count and parses the reply as a Count
     * rather than a list.
     */
    @GET("api/portal/user/articlesFavorite")
    suspend fun getOtherFavouritesCount(
        @Query("user_id") userId: Int,
        @Query("type") type: String = "count"
    ): ApiResponse<Count>

    @GET("api/portal/user/articlesFavorite")
    suspend fun getUserFavorites(
        @Query("page") page: Int?,
        @Query("user_id") userId: Int
    ): ApiResponse<ArrayList<ModelInfoResponse>>

    /**
     * Same path as getArticles, filtered by user_id; a null page leaves out the page query.
     */
    @GET("api/portal/articles")
    suspend fun getUserArticles(
        @Query("page") page: Int?,
        @Query("user_id") userId: Int
    ): ApiResponse<ArrayList<ModelInfoResponse>>

    /**
     * Both ids are required; limit defaults to 4 unless the caller passes another value.
     */
    @GET("api/portal/articles/guess")
    suspend fun getGuess(
        @Query("category_id") categoryId: Int,
        @Query("post_id") postId: Int,
        @Query("limit") limit: Int = 4,
    ): ApiResponse<ArrayList<ModelInfoResponse>>

    /**
     * Like and favorite calls and their cancel counterparts each post only the article id and read
     * back a ModelInfoResponse.
     */
    @FormUrlEncoded
    @POST("api/portal/articles/doLike")
    suspend fun likeArticle(@Field("id") id: Int): ApiResponse<ModelInfoResponse>

    @FormUrlEncoded
    @POST("api/portal/articles/doFavorite")
    suspend fun addFavorite(@Field("id") id: Int): ApiResponse<ModelInfoResponse>

    @GET("api/portal/tags/hotTags")
    suspend fun getHotTags():ApiResponse<ArrayList<SearchModelResponse>>

    @GET("api/portal/categories")
    suspend fun getCategories():ApiResponse<ArrayList<ModelCategoriesResponse>>

    /**
     * A null page or categoryId leaves that query out, so getArticles(null, null) sends only
     * relation=user and order. Because order is marked encoded, Retrofit puts its value into the
     * URL as given without percent-encoding it, so the caller must pass it already encoded.
     */
    @GET("api/portal/articles")
    suspend fun getArticles(
        @Query("page") page:Int?,
        @Query("category_id") categoryId: Int?,
        @Query("relation") relation:String="user",
        @Query("order", encoded = true) order: String="",
        ):ApiResponse<ArrayList<ModelInfoResponse>>

    @FormUrlEncoded
    @POST("api/portal/articles/cancelLike")
    suspend fun cancelLike(@Field("id") id: Int): ApiResponse<ModelInfoResponse>

    @FormUrlEncoded
    @POST("api/portal/articles/cancelFavorite")
    suspend fun cancelFavorite(@Field("id") id: Int): ApiResponse<ModelInfoResponse>

    /**
     * The caller's parts go out in one multipart request, and the reply is read as a list of
     * UploadModel.
     */
    @Multipart
    @POST("api/portal/articles/add_file")
    suspend fun uploadModelFiles(@Part file:List<MultipartBody.Part>):ApiResponse<ArrayList<UploadModel>>

    @Multipart
    @POST("api/portal/articles/update_mobile")
    suspend fun updateArticle(@Part file:List<MultipartBody.Part>):ApiResponse<Any>

    @GET("api/user/message/getMessages")
    suspend fun getMessages(
        @Query("page") page: Int,
        @Query("type") type: Int,
    ): ApiResponse<ArrayList<InformationResponse>>

    @GET("api/user/profile/getVideoUrl")
    suspend fun getVideoUrl(@Query("printer_id") printerId: String):ApiResponse<VideoResponse>

    @GET("api/user/profile/stopVideo")
    suspend fun stopVideo(@Query("printer_id") printerId: String):ApiResponse<Any>

    /**
     * POST with no body or parameters; only the headers added by the client's interceptors
     * accompany it.
     */
    @POST("api/user/public/logout")
    suspend fun logout(): ApiResponse<Any>


}
