/*
 * Shows one model's detail screen inside a single SwipeRecyclerView: a banner header with photos
 * and metadata, a list of the model's files, and a footer grid of recommended models. initView
 * reads the modelId argument, builds the header and footer, and wires the share, back and edit
 * buttons. lazyLoadData then asks the fragment-scoped ModelViewModel for the detail, and
 * createObserver sends each LiveData result to a handler that fills the views or requests the
 * detail again. The like and collect flags are cleared when a request starts and set again by the
 * result handlers, so repeated taps send nothing while a request is pending. The companion object
 * and the nested handler classes reach the private state that the parseState callbacks need.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.network.AppException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.Files
import com.talbenex.cloud.data.model.Photo
import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.talbenex.cloud.data.model.response.ModelDetailsResponse
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupSwipeRecyclerView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.activity.MainActivity
import com.talbenex.cloud.ui.activity.UserAgreementActivity
import com.talbenex.cloud.ui.adapter.ModelAdapter
import com.talbenex.cloud.ui.adapter.ModelBannerAdapter
import com.talbenex.cloud.ui.adapter.ModelFilesAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.ui.viewmodel.UploadViewModel
import com.talbenex.cloud.ui.widget.FigureIndicatorView
import com.talbenex.cloud.ui.widget.LikeView
import com.talbenex.cloud.ui.widget.ModelEditBottomPopup
import com.talbenex.cloud.ui.widget.SharedPopup
import com.talbenex.cloud.ui.widget.section.CopyrightPopup
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.sina.weibo.sdk.api.MediaObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.base.IIndicator

import app.ui.common.showCenteredToast
import app.ui.common.showStyledToast
import app.cloud.network.ListDataUiState
import com.lxj.xpopup.XPopup

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import androidx.fragment.app.Fragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.tencent.tauth.DefaultUiListener

/**
 * Implementing WbShareCallback lets onActivityResult pass Weibo share results to this fragment
 * through doResultIntent; onCancel, onComplete and onError then show a centered toast.
 */
class ModelDetailFragment : BaseFragment<ModelViewModel>(), WbShareCallback {

    /**
     * Both view models are scoped to this fragment, so their LiveData results belong to this
     * screen instance only.
     */
    private val modelViewModel by viewModels<ModelViewModel>()
    private val uploadViewModel by viewModels<UploadViewModel>()
    /**
     * Passed both to shareToQQ and to Tencent.onActivityResultData; every callback body is empty,
     * so QQ share outcomes cause no UI change here.
     */
    private val qqListener: IUiListener = object : IUiListener {
        override fun onComplete(response: Any?) {
        }

        override fun onError(error: com.tencent.tauth.UiError?) {
        }

        override fun onCancel() {
        }

        override fun onWarning(code: Int) {
        }
    }

    /**
     * Bound in initView; lazyLoadData, the retry lambda and the load handlers all use it, so
     * initView must run first.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Set only when a detail response arrives. The like, collect, edit, share and author actions
     * read it, so using them before the first successful load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelInfo: ModelDetailsResponse

    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 for a missing key;
     * every detail, delete and publish request sends this id.
     */
    private var modelId: Int = 0
    /**
     * The string template turns a missing "tip" argument into the text "null", so only the exact
     * value "mineModel" reveals the more button.
     */
    private lateinit var tip: String
    /**
     * Replaced each time showEditMenu runs. PostStatusHandler reads it to reset the switch after a
     * failed publish, so the menu must have been opened first; clickSwitch can only come from that
     * popup.
     */
    private lateinit var editPopup: ModelEditBottomPopup

    private var copyrightResponse: CopyrightResponse? = null
    /**
     * Derived from post_status == 1 in refreshDetail and flipped by PostStatusHandler only after
     * the server accepts the change.
     */
    private var isPublished: Boolean = false
    /**
     * Starts as an empty list so the banner can be created in initView before any data exists;
     * refreshDetail skips the banner update when a detail sets this to null.
     */
    private var photos: List<Photo>? = ArrayList()
    private var files = ArrayList<Files>()

    /**
     * Inflated in initView and added as the list header; the file click handlers subtract the
     * header count to find the file.
     */
    private var bannerView: View? = null
    /**
     * Inflated in initView and added as the list footer; it holds the recommend grid and the
     * "more" button that bindRecommendList wires up.
     */
    private var footerView: View? = null
    /**
     * Both adapters are created empty on first access through the factory objects at the end of
     * the class.
     */
    internal val filesAdapter by lazy(FilesAdapterFactory)
    internal val recommendAdapter by lazy(ModelAdapterFactory)
    /**
     * Cleared when the fragment is hidden; refreshDetail requests recommendations only while this
     * is true, so reloads after the screen is shown again do not fetch them again.
     */
    private var isFirstLoad = true

    internal var page = 0

    /**
     * Cleared while a like request for a recommend item is pending and set again by the like
     * result handlers; onRecommendChildClick ignores like taps while it is false.
     */
    internal var isItemLikeAllowed = true
    /**
     * Index into recommendAdapter.data of the item last tapped, or -1 when none. onLikeClick
     * resets it to -1 so that likes on the main model are not applied to a grid item.
     */
    internal var selectedPosition = -1

    /**
     * Gate for the main like button; cleared in onLikeClick and set again by onLikeResult and
     * onCollectResult.
     */
    private var isLikeAllowed = true
    /**
     * Gate for the collect button; cleared in onCollectClick and set again by onFollowResult,
     * onRemoveResult and CollectionResultHandler.
     */
    private var isCollectAllowed = true

    private fun setItemLikeAllowed(allowed: Boolean) {
        this.isItemLikeAllowed = allowed
    }

    private fun setEditPopup(popup: ModelEditBottomPopup) {
        this.editPopup = popup
    }

    internal fun setCollectAllowed(allowed: Boolean) {
        this.isCollectAllowed = allowed
    }

    private fun setPublished(published: Boolean) {
        this.isPublished = published
    }

    internal fun setCopyrightResponse(response: CopyrightResponse?) {
        this.copyrightResponse = response
    }

    internal fun setLikeAllowed(allowed: Boolean) {
        this.isLikeAllowed = allowed
    }

    private fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    /**
     * Each observer uses viewLifecycleOwner, so the handlers stop when the view is destroyed and
     * are registered again with the next view.
     */
    override fun createObserver() {
        // appViewModel.modelInfo is app-wide. When it reports the same id as the grid item at
        // selectedPosition, and no item like is pending, that item's like count and like state are
        // copied over. Example: selectedPosition 3 holds id 42, and a response with id 42 and
        // post_like 7 sets that item's post_like to 7.
        appViewModel.modelInfo.observe(viewLifecycleOwner, Observer { response ->
            if (isItemLikeAllowed && selectedPosition != -1 && response.id == (recommendAdapter.data[selectedPosition] as ModelInfoResponse).id) {
                (recommendAdapter.data[selectedPosition] as ModelInfoResponse).post_like = response.post_like
                (recommendAdapter.data[selectedPosition] as ModelInfoResponse).islike = response.islike
                // Redraws the whole grid because only the data object was changed, not the
                // adapter's list.
                recommendAdapter.notifyDataSetChanged()
            }
        })
        uploadViewModel.getCopyrightResult().observe(viewLifecycleOwner) {
            parseState(it, CopyrightCallback(this), ErrorToastHandler2)
        }
        // On success NavigateUpOnSuccess leaves the screen and publishes the deleted id; any
        // failure shows a toast.
        modelViewModel.deleteResult.observe(viewLifecycleOwner) {
            parseState(it, NavigateUpOnSuccess(this), ErrorToastHandlerAlt)
        }
        modelViewModel.modelDetail.observe(viewLifecycleOwner) {
            parseState(it, ModelDetailsLoadHandler(this), LoadErrorHandler(this))
        }
        // Each new recommendation batch is rebound into the footer grid.
        modelViewModel.guessArticles.observe(viewLifecycleOwner) { listData ->
            bindRecommendList(listData)
        }
        // doLike, cancelLike, doCollection and cancelCollection each have their own handler. Each
        // handler sets its button gate back and, on success, reloads the detail so that icons and
        // counts show the server state.
        modelViewModel.doLikeResult.observe(viewLifecycleOwner) {
            onLikeResult(it)
        }
        // cancelLike results go to onCollectResult, which resets the like gates, not the collect
        // gate.
        modelViewModel.cancelLikeResult.observe(viewLifecycleOwner) {
            onCollectResult(it)
        }
        // doCollection results go to onFollowResult, and cancelCollection results on the next
        // observer go to onRemoveResult; both reset isCollectAllowed.
        modelViewModel.doCollectionResult.observe(viewLifecycleOwner) {
            onFollowResult(it)
        }
        modelViewModel.cancelCollectionResult.observe(viewLifecycleOwner) {
            onRemoveResult(it)
        }
        // Publish toggle results go to PostStatusHandler, which flips isPublished only when the
        // response reports success.
        modelViewModel.publishResult.observe(viewLifecycleOwner) {
            parseState(it, PostStatusHandler(this), ErrorToastHandler2)
        }
        // pendingResult success reloads the detail; failure shows a toast.
        modelViewModel.pendingResult.observe(viewLifecycleOwner) {
            onReportResult(it)
        }
    }

    /**
     * Stores the detail, photos and files before calling refreshDetail, because refreshDetail
     * reads modelInfo and photos.
     */
    private fun onModelDetailResult(it: ResultState<ModelDetailsResponse>) {
        parseState(it, { details ->
            loadService.showSuccess()
            modelInfo = details
            photos = details.more.photos
            files = details.more.files
            // setList replaces the adapter contents, so a reload does not append duplicate file
            // rows.
            filesAdapter.setList(files)
            refreshDetail()
        }, { error ->
            loadService.showError(error.errorMsg)
        })
    }

    /**
     * Runs only for a successful result and only once the footer exists. Each call sets up the
     * grid again, replaces its list with the new batch and registers the click listeners again.
     */
    private fun bindRecommendList(listData: ListDataUiState<ModelInfoResponse>) {
        if (listData.isSuccess) {
            footerView?.let {
                val moreButton = it.findViewById<TextView>(R.id.more_recommend)
                // Requests another recommendation batch for the model's first category.
                moreButton.setOnClickListener { view ->
                    loadRecommend(view)
                }

                // Set up the recommendation list
                val recommendList = it.findViewById<RecyclerView>(R.id.recommend_recycler)
                // Two-column vertical staggered grid.
                recommendList.setupRecyclerView(
                    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
                    recommendAdapter
                )
                // Replaces the whole list rather than adding to it, so selectedPosition from an
                // earlier batch may now point to a different item.
                recommendAdapter.setList(listData.listData)
                recommendAdapter.setOnItemClickListener { adapter, view, position ->
                    onRecommendItemClick(adapter, view, position)
                }
                // Only views registered here fire onRecommendChildClick; taps on other parts of an
                // item do nothing.
                recommendAdapter.addChildClickViewIds(
                    R.id.model_title,
                    R.id.model_image,
                    R.id.model_item,
                    R.id.user_avatar,
                    R.id.user_name,
                    R.id.item_like,
                    R.id.item_like_num
                )

                recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
                    onRecommendChildClick(adapter, view, position)
                }
            }
        }
    }

    /**
     * Needs modelInfo to be loaded and to have at least one category, otherwise categories[0]
     * throws.
     */
    private fun loadRecommend(view: View) {
        modelViewModel.getModelGuess(modelInfo.categories[0].id, modelId)
    }

    /**
     * Adapter positions count the banner header, so the header count is subtracted before indexing
     * the file list. Example: with one header, position 1 maps to files[0].
     */
    private fun onFileItemChildClick(
        fragment: ModelDetailFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        val dataList = filesAdapter.data
        val headerCount = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).headerCount
        // The size is divided by 1024 twice and compared with 50. Example: 60,000,000 gives about
        // 57.2, which is over the limit, so a toast is shown and none of the buttons act.
        val datasize = dataList[position - headerCount].size.toDouble()
        if ((datasize / 1024 / 1024) > 50) {
            showStyledToast(getString(R.string.over_size))
            return
        }

        when (view.id) {
            R.id.slice_button -> {
                if (CacheUtil.isLogin()) {
                    // While the slice tip flag is set, a confirm dialog with a checkbox appears
                    // first; otherwise the file URL and name go straight to the slicing screen.
                    if (CacheUtil.isShowSliceTip()) {
                        val sliceDialog = XPopup.Builder(requireContext())
                            .asConfirm(
                                getString(R.string.tip), getString(R.string.slice_tip_detail),
                                getString(R.string.cancel), getString(R.string.confirm),
                                null, null, false, R.layout.dialog_slice
                            )
                        // The checkbox comes from the custom dialog_slice layout passed to
                        // asConfirm above.
                        val checkBox = sliceDialog.findViewById<CheckBox>(R.id.check_box)
                        sliceDialog.setListener({
                            onSliceConfirmed(checkBox, position)
                        }, null)
                        sliceDialog.show()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("url", dataList[position - headerCount].url)
                        bundle.putString("title", dataList[position - headerCount].name)
                        fragment.nav().navigateAction(R.id.onlineSlicingFragment, bundle)
                    }
                } else {
                    // After login, the login_success result listener set up in initView reloads
                    // the detail.
                    fragment.nav().navigateAction(R.id.action_login)
                }
            }
            R.id.share_button -> {
                val shareTask = Bundle()
                shareTask.putString("url", dataList[position - headerCount].url)
            }
            R.id.download_button -> {
                fragment.nav().navigate(R.id.action_download)
            }
        }
    }

    /**
     * A ticked checkbox turns the tip off for later taps, and an unticked one keeps it on. The
     * method then finds the same file again by taking away the header count and opens the slicing
     * screen.
     */
    private fun onSliceConfirmed(checkBox: CheckBox, position: Int) {
        if (checkBox.isChecked) {
            CacheUtil.setSliceTip(false)
        } else {
            CacheUtil.setSliceTip(true)
        }

        val bundle = Bundle()
        val dataList = filesAdapter.data
        bundle.putString(
            "url",
            dataList[position - requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).headerCount].url
        )
        bundle.putString(
            "title", dataList[position - requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).headerCount]
                .name
        )
        nav().navigateAction(R.id.onlineSlicingFragment, bundle)
    }

    /**
     * On success, flips the local published flag; on failure, shows the error message as a toast.
     */
    private fun onUploadStateResult(it: ResultState<Any?>) {
        parseState(it, {
            setPublished(!isPublished)
        }, { error ->
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * cancelCollection result: the collect gate is set again on both paths so the button works
     * again even after an error.
     */
    private fun onRemoveResult(it: ResultState<Any?>) {
        parseState(it, {
            setCollectAllowed(true)
            modelViewModel.modelDetail(modelId)
        }, { error ->
            setCollectAllowed(true)
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * On success, reloads the detail so the screen shows the new server state.
     */
    private fun onReportResult(it: ResultState<Any?>) {
        parseState(it, {
            modelViewModel.modelDetail(modelId)
        }, { error ->
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * Opens UserAgreementActivity with type 3 and the protect jump URL; when protect is null, the
     * extra holds null.
     */
    private fun openCopyrightAgreement(it: View?) {
        val intent = Intent()
        intent.putExtra("type", 3)
        intent.putExtra("url", modelInfo.protect?.jump_url)
        intent.setClass(requireContext(), UserAgreementActivity::class.java)
        startActivity(intent)
    }

    /**
     * doCollection result: the collect gate is set again on both paths, and only success reloads
     * the detail.
     */
    private fun onFollowResult(it: ResultState<Any?>) {
        parseState(it, {
            setCollectAllowed(true)
            modelViewModel.modelDetail(modelId)
        }, { error ->
            setCollectAllowed(true)
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * Receives cancelLike results and sets both the main and the grid like gates again on both
     * paths, since the same request serves both buttons.
     */
    private fun onCollectResult(it: ResultState<Any?>) {
        parseState(it, {
            setLikeAllowed(true)
            setItemLikeAllowed(true)
            modelViewModel.modelDetail(modelId)
        }, { error ->
            setLikeAllowed(true)
            setItemLikeAllowed(true)
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * Opens the author screen with the model owner's user_id; openAuthorHome below does the same
     * for the avatar.
     */
    private fun openAuthorName(it: View?) {
        val bundle = Bundle()
        bundle.putInt("user_id", modelInfo.user_id)
        nav().navigateAction(R.id.action_author, bundle)
    }

    private fun openAuthorHome(it: View?) {
        val bundle = Bundle()
        bundle.putInt("user_id", modelInfo.user_id)
        nav().navigateAction(R.id.action_author, bundle)
    }

    /**
     * doLike result: sets both like gates again and reloads the detail on success, which also
     * refreshes the main like icon and count.
     */
    private fun onLikeResult(it: ResultState<Any?>) {
        parseState(it, {
            setLikeAllowed(true)
            setItemLikeAllowed(true)
            modelViewModel.modelDetail(modelId)
        }, { error ->
            setLikeAllowed(true)
            setItemLikeAllowed(true)
            showStyledToast(error.errorMsg)
        })
    }

    /**
     * Like taps first need a login and an open gate. The gate is closed and the position
     * remembered before the request, so the shared modelInfo observer can update the right item
     * later. islike 0 sends doLike, 1 sends cancelLike, and any other value sends nothing.
     */
    private fun onRecommendChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.item_like_num, R.id.item_like -> {
                if (CacheUtil.isLogin()) {
                    if (isItemLikeAllowed) {
                        // Prevent multiple requests
                        setItemLikeAllowed(false)
                        setSelectedPosition(position)
                        when((recommendAdapter.data[position] as ModelInfoResponse).islike) {
                            0 -> modelViewModel.doLike((recommendAdapter.data[position] as ModelInfoResponse).id)
                            1 -> modelViewModel.cancelLike((recommendAdapter.data[position] as ModelInfoResponse).id)
                        }
                    }
                } else {
                    nav().navigateAction(R.id.action_login)
                }
            }

            // Opens another detail screen for this item and keeps selectedPosition, so a later
            // matching appViewModel.modelInfo update is applied to this item.
            R.id.model_image, R.id.model_title, R.id.model_item -> {
                setSelectedPosition(position)
                val bundle = Bundle()
                bundle.putInt("modelId", (recommendAdapter.data[position] as ModelInfoResponse).id)
                nav()
                    .navigate(R.id.action_model_detail, bundle)
            }

            // Opens the item author's page by user_id.
            R.id.user_avatar, R.id.user_name -> {
                val bundle = Bundle()
                bundle.putInt("user_id", (recommendAdapter.data[position] as ModelInfoResponse).user_id)
                nav().navigateAction(R.id.action_user, bundle)
            }
        }
    }

    private fun onBannerPageChanged(position: Int) {
    }

    private fun onRecommendItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }

    private fun onBackClick(it: View?) {
        nav()
            .navigateUp()
    }

    /**
     * Resets selectedPosition so the shared modelInfo observer does not change a grid item, then
     * toggles the like based on islike: 0 likes and 1 unlikes.
     */
    private fun onLikeClick(it: View?) {
        if (CacheUtil.isLogin()) {
            setSelectedPosition(-1)
            if (isLikeAllowed) {
                setLikeAllowed(false)
                when(modelInfo.islike) {
                    0 -> modelViewModel.doLike(modelInfo.id)
                    1 -> modelViewModel.cancelLike(modelInfo.id)
                }
            }
        } else {
            nav().navigateAction(R.id.action_login)
        }
    }

    /**
     * Same gate pattern as likes, based on isfavorite: 0 collects and 1 removes.
     */
    private fun onCollectClick(it: View?) {
        if (CacheUtil.isLogin()) {
            if (isCollectAllowed) {
                setCollectAllowed(false)
                when(modelInfo.isfavorite) {
                    0 -> modelViewModel.doCollection(modelInfo.id)
                    1 -> modelViewModel.cancelCollection(modelInfo.id)
                }
            }
        } else {
            nav().navigateAction(R.id.action_login)
        }
    }

    private fun onCopyrightClick(it: View?) {
        if (copyrightResponse == null) {
            uploadViewModel.getCopyright()
        } else {
            showCopyrightPopup()
        }
    }

    /**
     * A new popup is built on each open with the current published state and title, and is stored
     * in editPopup so that PostStatusHandler can reset its switch.
     */
    private fun showEditMenu(it: View) {
        setEditPopup(
            ModelEditBottomPopup(
                requireActivity(),
                isPublished,
                modelInfo.post_title
            )
        )
        val builder = XPopup.Builder(requireContext())
        builder.isDestroyOnDismiss(true)
        builder.autoOpenSoftInput(false)
        builder.asCustom(editPopup)
        editPopup.show()
        editPopup.setOnClick(object : ModelEditBottomPopup.ClickItem {
            override fun click(type: Int) {
                // Type 1 opens the edit screen with the full model as a Parcelable; type 2 asks
                // for confirmation and then deletes.
                when (type) {
                    1 -> {
                        editPopup.dismiss()
                        val bundle = Bundle()
                        bundle.putParcelable("model_info", modelInfo)
                        nav().navigateAction(R.id.action_edit, bundle)
                    }

                    2 -> {
                        XPopup.Builder(requireContext())
                            .asConfirm(
                                getString(R.string.tip),
                                getString(R.string.delete_model_confirm) + "“" + modelInfo.post_title + "”吗?",
                                getString(R.string.cancel), getString(R.string.confirm),
                                {
                                    deleteModel()
                                }, null, false, R.layout.dialog_delete
                            )
                            .show()
                    }
                }
            }

            // Requests the opposite of the current state: a published model is sent 0 and an
            // unpublished one 1. isPublished changes only when the result arrives.
            override fun clickSwitch() {
                if (isPublished) {
                    modelViewModel.publicModel(modelId, 0)
                } else {
                    modelViewModel.publicModel(modelId, 1)
                }
            }

            // Acts only while the fragment is still attached to an activity; the result then goes
            // through NavigateUpOnSuccess.
            private fun deleteModel() {
                if (activity != null) {
                    editPopup.dismiss()
                    modelViewModel.deleteModel(modelId)
                }
            }
        })
    }

    /**
     * Each platform branch builds its own message from the model title, the share text and the
     * link; types 0 and 1 go to WeChat and differ only in title and scene, type 2 goes to QQ, and
     * type 3 goes to Weibo.
     */
    private fun showShareDialog(wxApi: IWXAPI, shareUrl: String, logoUrl: String) {
        val sharedPopup = SharedPopup(requireActivity())
        val builder = XPopup.Builder(requireContext())
        builder.isDestroyOnDismiss(true)
        builder.autoOpenSoftInput(false)
        builder.asCustom(sharedPopup)
        sharedPopup.show()
        sharedPopup.setOnClick(object : SharedPopup.ClickItem {
            override fun click(type: Int) {
                when (type) {
                    0 -> {
                        // If WeChat is missing, a notice is shown and the early return leaves the
                        // share popup open behind it.
                        if (!wxApi.isWXAppInstalled) {
                            XPopup.Builder(requireContext())
                                .asConfirm(
                                    getString(R.string.tip), getString(R.string.wechat_not_installed),
                                    getString(R.string.cancel), getString(R.string.confirm),
                                    {}, null, true, R.layout.dialog_delete
                                )
                                .show()
                            return
                        }
                        val webpageObject = WXWebpageObject()
                        webpageObject.webpageUrl = shareUrl
                        val msg = WXMediaMessage(webpageObject)
                        msg.title = modelInfo.post_title
                        msg.description = getString(R.string.share_description)
                        // The bundled thumbnail is scaled to 150×150, and the full-size source is
                        // recycled once the scaled copy exists.
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_thumb)
                        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                        bitmap.recycle()
                        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true)
                        val req = SendMessageToWX.Req()
                        // Appending the current time in milliseconds gives each request a distinct
                        // transaction, for example "webpage" followed by that number.
                        req.transaction = appendTimestamp("webpage")
                        req.message = msg
                        req.scene = 0
                        wxApi.sendReq(req)
                    }
                    1 -> {
                        if (!wxApi.isWXAppInstalled) {
                            XPopup.Builder(requireContext())
                                .asConfirm(
                                    getString(R.string.tip), getString(R.string.wechat_not_installed),
                                    getString(R.string.cancel), getString(R.string.confirm),
                                    {}, null, true, R.layout.dialog_delete
                                )
                                .show()
                            return
                        }
                        val webpageObject = WXWebpageObject()
                        webpageObject.webpageUrl = shareUrl
                        val msg = WXMediaMessage(webpageObject)
                        msg.title = getString(R.string.share_description)
                        msg.description = getString(R.string.share_description)
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_thumb)
                        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                        bitmap.recycle()
                        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true)
                        val req = SendMessageToWX.Req()
                        req.transaction = appendTimestamp("webpage")
                        req.message = msg
                        req.scene = 1
                        wxApi.sendReq(req)
                    }
                    // The QQ parameters go in a Bundle under the SDK's keys, with the share link
                    // as target and the logo URL as image; nothing is sent when
                    // MainActivity.tencent is null.
                    2 -> {
                        val params = Bundle()
                        params.putInt("req_type", 1)
                        params.putInt("cflag", 0)
                        params.putString("title", modelInfo.post_title)
                        params.putString("summary", getString(R.string.share_description))
                        params.putString("targetUrl", shareUrl)
                        params.putString("imageUrl", logoUrl)
                        if (MainActivity.tencent != null) {
                            MainActivity.tencent!!.shareToQQ(requireActivity(), params, qqListener)
                        }
                    }
                    3 -> {
                        // The not-installed notice shows only when wbApi exists and reports Weibo
                        // missing; with a null wbApi the dialog is skipped and the safe call below
                        // sends nothing.
                        if (MainActivity.wbApi?.isWBAppInstalled() == false) {
                            XPopup.Builder(requireContext())
                                .asConfirm(
                                    getString(R.string.tip), getString(R.string.weibo_not_installed),
                                    getString(R.string.cancel), getString(R.string.confirm),
                                    {}, null, true, R.layout.dialog_delete
                                )
                                .show()
                            return
                        }
                        val weiboMultiMessage = WeiboMultiMessage()
                        val textObject = TextObject()
                        textObject.text = getString(R.string.share_text)
                        weiboMultiMessage.textObject = textObject
                        val webPageObject: MediaObject = WebpageObject()
                        // A random UUID gives each Weibo web page object a distinct identify
                        // value.
                        webPageObject.identify = UUID.randomUUID().toString()
                        webPageObject.title = modelInfo.post_title
                        webPageObject.description = getString(R.string.share_description)
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_thumb)
                        // The unscaled thumbnail is compressed to JPEG at quality 85; if
                        // compression fails, the error is printed and the message is sent without
                        // a thumbnail.
                        var byteArrayOutputStream: ByteArrayOutputStream? = null
                        try {
                            byteArrayOutputStream = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream)
                            webPageObject.thumbData = byteArrayOutputStream.toByteArray()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                byteArrayOutputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        webPageObject.actionUrl = shareUrl
                        weiboMultiMessage.mediaObject = webPageObject
                        MainActivity.wbApi?.shareMessage(weiboMultiMessage, true)
                    }
                }
                // Reached after every branch except the early returns for a missing app.
                sharedPopup.dismiss()
            }

            // The secondary action type 0 copies the share link to the clipboard.
            override fun click2(type: Int) {
                if (type == 0) {
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", shareUrl))
                    showCenteredToast(getString(R.string.copy_success))
                }
            }
        })
    }

    /**
     * On success, leaves the screen; on failure, shows the error message as a toast.
     */
    private fun onModelResult(it: ResultState<Any?>) {
        parseState(it, {
            nav().navigateUp()
        }, { error ->
            showStyledToast(error.errorMsg)
        })
    }

    private fun onUploadResult(it: ResultState<CopyrightResponse>) {
        parseState(it, { response ->
            setCopyrightResponse(response)
            showCopyrightPopup()
        }, { error ->
            showStyledToast(error.errorMsg)
        })
    }

    override fun lazyLoadData() {
        loadService.showLoading()
        modelViewModel.modelDetail(modelId)
    }

    /**
     * Order matters: loadService is bound here before lazyLoadData uses it, and the banner header
     * is added before the files list is set up, so headerCount includes it.
     */
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.model_detail_head)
        )
        StatusBarUtil.setLightMode(requireActivity())

        val wxApi = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", false)
        // The retry action shows loading and requests the detail again.
        loadService = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).bindLoadService {
            loadService.showLoading()
            modelViewModel.modelDetail(modelId)
        }
        // The more button is shown only when the tip argument equals "mineModel".
        arguments?.let {
            modelId = it.getInt("modelId")
            tip = "${it.getString("tip")}"
            if (tip == "mineModel") {
                requireView().findViewById<ImageView>(R.id.model_more).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<ImageView>(R.id.model_more).setOnClickListener {
            showEditMenu(it)
        }

        // Both links are fixed when the view is built, using the modelId read just above.
        val shareUrl = "https://cloud.example/h5/share/#/pages/index/index?id=$modelId"
        val logoUrl = "https://api.cloud.example/img/cloud_icon.png"

        requireView().findViewById<ImageView>(R.id.share_image).setOnClickListener {
            showShareDialog(wxApi, shareUrl, logoUrl)
        }
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            onBackClick(it)
        }
        // Registered with this fragment as the lifecycle owner, so it stops when the fragment is
        // destroyed; it does the same as the back image.
        requireActivity().getOnBackPressedDispatcher().addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    nav()
                        .navigateUp()
                }
            })
        // Inflated with no parent and added as the list header, so it counts toward headerCount.
        bannerView = LayoutInflater.from(context).inflate(R.layout.header_model_detail, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).addHeaderView(
            bannerView
        )
        bannerView?.let {
            val bannerViewPager = it.findViewById<BannerViewPager<Photo, Any>>(R.id.banner_view)
            bannerViewPager.setAdapter(ModelBannerAdapter())
            // Lets the banner follow the fragment's lifecycle.
            bannerViewPager.setLifecycleRegistry(lifecycle)
            bannerViewPager.setOnPageClickListener { position ->
                onBannerPageChanged(position)
            }
            bannerViewPager.setIndicatorSlideMode(0)
            bannerViewPager.setIndicatorStyle(0)
            bannerViewPager.setIndicatorVisibility(4)
            bannerViewPager.setIndicatorView(createIndicator())
            // Created with the current photos, usually the initial empty list; refreshDetail later
            // calls refreshData with the loaded photos.
            bannerViewPager.create(photos)
        }

        footerView = LayoutInflater.from(context).inflate(R.layout.footer_model_detail, null)
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).addFooterView(
            footerView
        )

        // handle login success result
        setFragmentResultListener("login_success") { _, bundle ->
            val isLogin = bundle.getBoolean("isLogin")
            if (isLogin) {
                modelViewModel.modelDetail(modelId)
            }
        }
    }

    /**
     * Indicator sized from the radius and text_size dimensions.
     */
    private fun createIndicator(): IIndicator {
        val indicator = FigureIndicatorView(context)
        indicator.setRadius(resources.getDimensionPixelOffset(R.dimen.radius))
        indicator.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size))
        return indicator
    }

    /**
     * Copies the loaded detail into the views. Icons are checked for 1 and unchecked for 0, and
     * any other value leaves them unchanged; recommendations are fetched only on first load; the
     * banner is filled only when photos is not null. Click listeners and the list setup run again
     * on every call.
     */
    private fun refreshDetail() {
        when(modelInfo.islike) {
            0 -> {
                requireView().findViewById<LikeView>(R.id.likes_icon).setChecked(false)
            }
            1 -> {
                requireView().findViewById<LikeView>(R.id.likes_icon).setChecked(true)
            }
        }
        when(modelInfo.isfavorite) {
            0 -> {
                requireView().findViewById<LikeView>(R.id.collection_icon).setChecked(false)
            }
            1 -> {
                requireView().findViewById<LikeView>(R.id.collection_icon).setChecked(true)
            }
        }
        requireView().findViewById<TextView>(R.id.collection_count).text = modelInfo.post_favorites.toString()
        requireView().findViewById<TextView>(R.id.like_counts).text = modelInfo.post_like.toString()
        // Needs at least one category, because categories[0] throws on an empty list.
        if (isFirstLoad) {
            modelViewModel.getModelGuess(modelInfo.categories[0].id, modelId)
        }

        // Any post_status other than 1 counts as unpublished.
        isPublished = modelInfo.post_status == 1
        requireView().findViewById<LikeView>(R.id.likes_icon).setOnClickListener {
            onLikeClick(it)
        }
        requireView().findViewById<LikeView>(R.id.collection_icon).setOnClickListener {
            onCollectClick(it)
        }
        // The avatar is cropped to a circle, with the default icon used while loading and on
        // error; a null avatar also falls back to that icon.
        Glide.with(requireContext())
            .load(modelInfo.userinfo?.avatar)
            .apply(
                RequestOptions()
                .placeholder(R.mipmap.default_male_icon)
                .error(R.mipmap.default_male_icon)
                .transform(CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            )
            .thumbnail(0.5f)
            .into(requireView().findViewById<ImageView>(R.id.head_image))
        requireView().findViewById<TextView>(R.id.title).text = modelInfo.userinfo?.user_nickname
        requireView().findViewById<ImageView>(R.id.head_image).setOnClickListener {
            openAuthorHome(it)
        }
        requireView().findViewById<TextView>(R.id.title).setOnClickListener {
            openAuthorName(it)
        }
        // Set up again on each refresh with the same filesAdapter.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_detail).setupSwipeRecyclerView(
            LinearLayoutManager(requireContext()), filesAdapter
        )
        if (photos != null) {
            bannerView?.let {
                it.findViewById<BannerViewPager<Photo, Any>>(R.id.banner_view).refreshData(
                    photos
                )
                it.findViewById<TextView>(R.id.model_title).text = modelInfo.post_title
                it.findViewById<TextView>(R.id.model_date).text = DatetimeUtil.formatDate(
                    modelInfo.create_time,
                    "yyyy-MM-dd"
                )
                it.findViewById<TextView>(R.id.model_views).text = modelInfo.post_hits.toString()
                val copyrightIcon = it.findViewById<ImageView>(R.id.copyright_icon)
                Glide.with(requireContext())
                    .load(modelInfo.protect?.icon_img)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(copyrightIcon)
                copyrightIcon.setOnClickListener { view ->
                    openCopyrightAgreement(view)
                }

                it.findViewById<ImageView>(R.id.copyright_button).setOnClickListener { view ->
                    onCopyrightClick(view)
                }
            }
        }
        // Only the share, slice and download buttons in a file row fire onFileItemChildClick.
        filesAdapter.apply {
            addChildClickViewIds(R.id.share_button, R.id.slice_button, R.id.download_button)
            setOnItemChildClickListener { adapter, view, position ->
                onFileItemChildClick(this@ModelDetailFragment, adapter, view, position)
            }
        }
    }

    internal fun showCopyrightPopup() {
        copyrightResponse?.let {
            val popup = CopyrightPopup(
                requireContext(),
                it
            )
            val builder = XPopup.Builder(requireContext())
            builder.atView(requireView().findViewById<View>(R.id.personal_head))
            builder.hasShadowBg(false)
            builder.dismissOnBackPressed(false)
            builder.asCustom(popup)
            popup.show()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_model_detail
    }

    /**
     * Passes results to the QQ SDK with qqListener and to the Weibo SDK with this fragment as
     * callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
        val mWeiboAPI = MainActivity.wbApi
        mWeiboAPI?.doResultIntent(data, this)
    }

    override fun onCancel() {
        showCenteredToast("分享取消")
    }

    override fun onComplete() {
        showCenteredToast("分享成功")
    }

    override fun onError(error: UiError?) {
        showCenteredToast("分享失败")
    }

    /**
     * A non-null prefix gets the current milliseconds appended; null yields only the milliseconds.
     */
    private fun appendTimestamp(transaction: String?): String {
        return transaction?.plus(System.currentTimeMillis()) ?: System.currentTimeMillis().toString()
    }

    /**
     * Hiding ends the first-load phase, and showing again reloads the detail; since isFirstLoad is
     * now false, refreshDetail does not fetch recommendations again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFirstLoad = false
        } else {
            modelViewModel.modelDetail(modelId)
        }
    }

    /**
     * Function object that always returns the fragment it was given.
     */
    private class FragmentOwnerSupplier(private val fragment: Fragment): (() -> Fragment) {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    private object ModelAdapterFactory : (() -> ModelAdapter) {
        override fun invoke(): ModelAdapter {
            return ModelAdapter(arrayListOf())
        }
    }

    private object FilesAdapterFactory : (() -> ModelFilesAdapter) {
        override fun invoke(): ModelFilesAdapter {
            return ModelFilesAdapter(arrayListOf())
        }
    }

    /**
     * On success, sets appViewModel.isEmpty and flips both isPublished and modelInfo.post_status.
     * On failure, shows the message and puts the popup switch back to the unchanged isPublished.
     */
    private class PostStatusHandler(private val fragment: ModelDetailFragment): ((ApiResponse<Any>) -> Unit) {
        override fun invoke(p1: ApiResponse<Any>) {
            onPostStatusResult(p1)
        }

        private fun onPostStatusResult(result: ApiResponse<Any>) {
            if (result.isSucces()){
                fragment.appViewModel.isEmpty.value = result.isSucces()
                if (fragment.isPublished) {
                    fragment.setPublished(false)
                    fragment.modelInfo.post_status = 0
                } else {
                    fragment.setPublished(true)
                    fragment.modelInfo.post_status = 1
                }
            } else {
                showCenteredToast(result.msg)
                fragment.editPopup.setCheck(fragment.isPublished)
            }
        }
    }

    /** What the load handlers read and write of a fragment. */
    companion object {
        fun getLoadService(fragment: ModelDetailFragment) = fragment.loadService
        fun getModelInfo(fragment: ModelDetailFragment) = fragment.modelInfo
        fun setModelInfo(fragment: ModelDetailFragment, info: ModelDetailsResponse) {
            fragment.modelInfo = info
        }
        fun setPhotos(fragment: ModelDetailFragment, photos: List<Photo>) {
            fragment.photos = photos
        }
        fun getFiles(fragment: ModelDetailFragment) = fragment.files
        fun getModelId(fragment: ModelDetailFragment) = fragment.modelId
        fun setFiles(fragment: ModelDetailFragment, files: ArrayList<Files>) {
            fragment.files = files
        }
        /**
         * Lets code outside the fragment run refreshDetail after setting the fields above.
         */
        fun refreshDetail(fragment: ModelDetailFragment) = fragment.refreshDetail()
    }

    /**
     * Shows the exception's errorMsg as a centered toast.
     */
    private object ErrorToastHandler2 : ((AppException) -> Unit) {
        override fun invoke(p1: AppException) {
            showErrorToast(p1)
        }

        private fun showErrorToast(result: AppException) {
            showCenteredToast(result.errorMsg)
        }
    }

    /**
     * On success, leaves the screen and then publishes isEmpty and the deleted modelId on
     * appViewModel.isDeleted; otherwise shows the server message.
     */
    private class NavigateUpOnSuccess(private val fragment: ModelDetailFragment): ((ApiResponse<Any>) -> Unit) {
        override fun invoke(p1: ApiResponse<Any>) {
            onDeleteResult(p1)
        }

        private fun onDeleteResult(result: ApiResponse<Any>) {
            if (result.isSucces()) {
                fragment.nav().navigateUp()
                fragment.appViewModel.isEmpty.value = result.isSucces()
                fragment.appViewModel.isDeleted.value = fragment.modelId
            } else {
                showCenteredToast(result.msg)
            }
        }
    }

    /**
     * Same behavior as ErrorToastHandler2: a centered toast with the error message.
     */
    private object ErrorToastHandlerAlt : ((AppException) -> Unit) {
        override fun invoke(p1: AppException) {
            showErrorToastAlt(p1)
        }

        private fun showErrorToastAlt(result: AppException) {
            showCenteredToast(result.errorMsg)
        }
    }

    /**
     * On error, shows the message, checks the collection icon again and opens the collect gate.
     */
    private class CollectionResultHandler(private val fragment: ModelDetailFragment) : ((AppException) -> Unit) {
        override fun invoke(p1: AppException) {
            onCollectionResult(p1)
        }

        private fun onCollectionResult(result: AppException) {
            showCenteredToast(result.errorMsg)
            fragment.requireView().findViewById<LikeView>(R.id.collection_icon).setChecked(true)
            fragment.setCollectAllowed(true)
        }
    }

    /**
     * QQ listener that shows a toast for cancel, error and completion; of the warnings, only code
     * -19 shows a toast.
     */
    private class ShareListener : DefaultUiListener() {
        override fun onCancel() {
            showCenteredToast("分享取消")
        }

        override fun onError(e: com.tencent.tauth.UiError) {
            showCenteredToast(e.errorMessage)
        }

        override fun onComplete(response: Any) {
            showCenteredToast("分享成功")
        }

        override fun onWarning(i: Int) {
            if (i == -19) {
                showCenteredToast("onWarning: 请授权手Q访问分享的文件的读取权限!")
            }
        }
    }
}
