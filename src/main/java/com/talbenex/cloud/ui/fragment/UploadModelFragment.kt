package com.talbenex.cloud.ui.fragment

import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.utils.PViewSizeUtils
import me.hgj.jetpackmvvm.ext.view.afterTextChange
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.state.ResultState
import ando.file.selector.FileSelectResult
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.talbenex.cloud.data.model.response.UploadModelResponse
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ui.adapter.UploadModelFileAdapter
import com.talbenex.cloud.ui.viewmodel.UploadViewModel
import com.talbenex.cloud.ui.widget.photo.WeChatPresenter
import com.talbenex.cloud.ui.widget.section.CopyrightPopup
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.XPopupUtils
import com.blankj.utilcode.util.LogUtils
import com.ypx.imagepicker.bean.ImageItem
import ando.file.core.FileUtils
import ando.file.selector.FileSelectOptions
import ando.file.selector.FileSelectCondition
import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelector
import ando.file.selector.IFileType
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File
import java.util.ArrayList

class UploadModelFragment : BaseFragment<UploadViewModel>() {

    /**
     * True from the moment a save request is sent until UploadErrorHandler or the upload result
     * handler clears it; writeFiles returns at once while it is set.
     */
    var uploading = false

    /**
     * Read from the "tag" argument in initView. The upload result handler navigates up when it is
     * 1 and goes to the upload queue otherwise.
     */
    var sourceTag: Int = 0
    var copyright: CopyrightResponse? = null

    var copyrightId = 0

    var copyrightMode = 0

    /**
     * Created in initView and force-unwrapped by openImageSelector, so the image picker can only
     * open after initView has run.
     */
    private var presenter: WeChatPresenter? = null

    /**
     * Kept so onActivityResult can hand the file chooser's result back to the same selector.
     */
    private var picker: FileSelector? = null
    private lateinit var adapter: UploadModelFileAdapter
    /**
     * Cover image limit. refreshGridLayout drops the add button at this count, and the picker is
     * asked only for the remaining slots.
     */
    val maxNum = 5
    /**
     * Id of the chosen category; an empty value blocks submission.
     */
    var categoryId: String = ""

    /**
     * Sent as post_status: 1 public, 0 private, switched by the visibility radio group.
     */
    var postStatus = 1

    /**
     * Chosen cover images in display order; grid cells and their click handlers are bound by index
     * into this list.
     */
    private val selectedPhotos = ArrayList<ImageItem>()
    /**
     * Display names for the category picker, built in the same order as the category list so a
     * picked position maps to the right id.
     */
    var categoryNames = ArrayList<String>()

    val viewModel: UploadViewModel by viewModels()

    /**
     * Chosen model files, at most 20. The list is shared with UploadModelFileAdapter, and the
     * upload result handler later fills in server URLs.
     */
    var fileInfos = ArrayList<FileInfoBean>()


    private fun writeFiles(
    ) {
        if (uploading)return
        val parts = ArrayList<MultipartBody.Part>()
        //添加合法性校验
        if (requireView().findViewById<EditText>(R.id.model_name_edt).text.isNullOrEmpty()) {
            showCenteredToast(getString(R.string.please_input_model_name))
            return
        } else {
            if (requireView().findViewById<EditText>(R.id.model_name_edt).text.toString().trim().isEmpty()) {
                showCenteredToast(getString(R.string.add_model_name))
                return
            } else {
                if (requireView().findViewById<EditText>(R.id.model_name_edt).text.startsWith(" ")
                    || requireView().findViewById<EditText>(R.id.model_name_edt).text.endsWith(" ")) {
                    showCenteredToast(getString(R.string.add_model_name_not_space))
                    return
                }else{
                    if (categoryId == "") {
                        showCenteredToast(getString(R.string.add_model_type))
                        return
                    }else{
                        if (copyrightId == 0) {
                            showCenteredToast(getString(R.string.cc))
                            return
                        }
                    }
                }
            }
        }

        if (selectedPhotos.size == 0) {
            showCenteredToast(getString(R.string.add_cover))
            return
        }
        if (fileInfos.size == 0) {
            showCenteredToast(getString(R.string.add_model_files))
            return
        }


        // Each cover is renamed to the current time in millis, then its index, then its suffix: at
        // time 1000, index 2 and ".png", the part is named "10002.png".
        for ((index, selectedPhoto) in selectedPhotos.withIndex()) {
            val file = File(selectedPhoto.path)
            val requestBodyPhoto =
                file.asRequestBody("image/*".toMediaTypeOrNull())
            val name = file.name
            // Takes the extension from the first dot, so "a.b.jpg" keeps ".b.jpg". A name with no
            // dot has no extension.
            val dot = name.indexOf(".")
            val suffix = if (dot < 0) "" else name.substring(dot)


            parts.add(
                MultipartBody.Part.createFormData(
                    "photos[]",
                    System.currentTimeMillis().toString()+index+suffix,
                    requestBodyPhoto
                )
            )
        }



        parts.add(MultipartBody.Part.createFormData("categories", categoryId))
        parts.add(
            MultipartBody.Part.createFormData(
                "post_title",
                requireView().findViewById<EditText>(R.id.model_name_edt).text.toString()
            )
        )
        parts.add(MultipartBody.Part.createFormData("post_status", postStatus.toString()))
        parts.add(MultipartBody.Part.createFormData("protect", copyrightId.toString()))

        // Only file names are sent here, each cut after its first "/". "docs/part.stl" becomes
        // "part.stl". A name with no "/" is sent whole, because indexOf gives -1 and the cut
        // starts at 0. The model files themselves are not part of this form.
        for (filesBean in fileInfos) {
            parts.add(
                MultipartBody.Part.createFormData(
                    "filename[]",
                    filesBean.filename.substring(filesBean.filename.indexOf("/")+1)
                )
            )
        }
        // Total of all chosen file sizes, parsed back from the strings stored in FileInfoBean; two
        // files of 100 and 250 give "350".
        var size = 0L
        for (fileInfo in fileInfos) {
            size += fileInfo.fileSize.toLong()
        }
        parts.add(MultipartBody.Part.createFormData("size", size.toString()))
        // Set only after every check has passed, so a failed check leaves the commit button
        // usable.
        uploading=true
        viewModel.saveModel(parts)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_upload_model
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        viewModel.getCopyright()
    }

    /**
     * Each result goes through parseState, which hands success data or the error to the handler
     * pair chosen in the matching method below.
     */
    override fun createObserver() {
        viewModel.getDeleteResult().observe(viewLifecycleOwner) { onActionResult(it) }
        viewModel.getCopyrightResult().observe(viewLifecycleOwner) { onCopyrightFetched(it) }
        viewModel.getSaveResult().observe(viewLifecycleOwner) { onUploadResult(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())

        // Without arguments sourceTag stays 0, which the upload result handler treats like any
        // value other than 1.
        arguments?.let {
            sourceTag = it.getInt("tag")
        }

        requireView().findViewById<TextView>(R.id.title).text=getString(R.string.upload_model)
        requireView().findViewById<View>(R.id.commit_btn).visibility=View.VISIBLE

        // The presenter must exist before refreshGridLayout draws the add button, because that
        // button opens the image picker.
        presenter=WeChatPresenter();
        refreshGridLayout()

        adapter= UploadModelFileAdapter(fileInfos)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setupRecyclerView(LinearLayoutManager(requireContext()),adapter)
        adapter.addChildClickViewIds(R.id.delete_btn)
        // Deleting a file always leaves fewer than 20, so the add button is shown again and the
        // counter is updated.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.delete_btn->{
                    fileInfos.removeAt(position)
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.file_count).text="(${fileInfos.size}/20)"
                    requireView().findViewById<View>(R.id.select_files).visibility=View.VISIBLE
                }
            }
        }

        // Only updates the "n/30" counter; this listener does not trim or reject input.
        requireView().findViewById<EditText>(R.id.model_name_edt).afterTextChange {
            requireView().findViewById<TextView>(R.id.sign_max).text = "${it.length}/30"
        }

        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            showExitConfirm()
        }

        // Without data yet, sets mode 1 and refetches so the handler opens the popup on arrival;
        // otherwise opens it at once.
        requireView().findViewById<ImageView>(R.id.question).setOnClickListener {
            //展示版权信息
            if (copyright==null){
                copyrightMode=1
                viewModel.getCopyright()
            }else{
                showCopyrightPopup()
            }

        }

        // Routes system back to the same exit confirmation as the back arrow. The callback is tied
        // to this fragment's lifecycle and is dropped with it.
        requireActivity().onBackPressedDispatcher.addCallback(this,object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                showExitConfirm()
            }
        })


        // 选择上传文件按钮:
        requireView().findViewById<RelativeLayout>(R.id.select_files).setOnClickListener {

            // A single file is capped at 52428800 bytes (50 MiB), and the whole selection at
            // 1048576000 bytes (1000 MiB). The single-file cap and its tip are set both in the
            // options and on the builder.
            val config = FileSelectOptions()
            config.fileType = StlFileType.STL
            config.singleFileMaxSize = 52428800L
            config.singleFileMaxSizeTip = getString(R.string.single_model_size)

            val builder = FileSelector.with(this)
            builder.setRequestCode(10)
            builder.setMultiSelect()
            builder.setSingleFileMaxSize(52428800L, getString(R.string.single_model_size))
            builder.setAllFilesMaxSize(1048576000L, "")
            builder.setOverLimitStrategy(1)
            builder.setExtraMimeTypes("application/vnd.ms-pki.stl")
            builder.applyOptions(config)
            builder.filter(object : FileSelectCondition {
                override fun accept(fileType: IFileType, uri: Uri?): Boolean {
                    return false
                }
            })
            builder.callback(object : FileSelectCallBack {
                override fun onSuccess(result: List<FileSelectResult>?) {
                    // Each picked file is added unless the list already holds 20 or an equal
                    // FileInfoBean. With 19 files and 3 picked, the first is added and the other
                    // two each show the limit toast.
                    val cr = requireContext().contentResolver
                    if (result != null) {
                        LogUtils.d("result",result.toString())
                        for (fileResult in result) {
                            if (fileResult.uri != null) {
                                // A persistable read and write grant keeps the URI openable later,
                                // since FileInfoBean keeps only its string.
                                val modeFlags: Int =
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                cr.takePersistableUriPermission(fileResult.uri!!, modeFlags)
                            }
                            // Name, size and URI are all stored as strings; writeFiles parses the
                            // size string back to a number.
                            val fileInfoBean = FileInfoBean(
                                FileUtils.getFileNameFromUri(fileResult.uri).toString(),
                                fileResult.fileSize.toString(),
                                fileResult.uri.toString()
                            )
                            if (fileInfos.size < 20) {
                                if (!fileInfos.contains(fileInfoBean)) {
                                    fileInfos.add(fileInfoBean)
                                } else {
                                    // 相同数据不添加进集合
                                    showCenteredToast(getString(R.string.file_already_exists))
                                }
                            } else {
                                // 最多添加20个文件
                                showCenteredToast(getString(R.string.more_files))
                            }
                        }
                    }
                    // Runs even on a null result, so the counter and the add button always match
                    // the list; the button hides at exactly 20.
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.file_count).text="(${fileInfos.size}/20)"
                    requireView().findViewById<View>(R.id.select_files).visibility=if (fileInfos.size==20)View.GONE else View.VISIBLE
                }

                override fun onError(e: Throwable?) {
                    showCenteredToast(e?.message.toString())
                }
            })
            // choose() starts the chooser; its result arrives through onActivityResult, which
            // forwards it to this selector.
            picker = builder.choose()

        }

        requireView().findViewById<RadioGroup>(R.id.radio_group_permissions).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.private_rbtn->{
                    postStatus=0
                }
                R.id.public_rbtn->{
                    postStatus=1
                }
            }
        }

        // The second tip string is appended in blue through an HTML font tag.
        requireView().findViewById<RadioButton>(R.id.public_rbtn).text=
            Html.fromHtml(
                getString(R.string.public_model_tips)+" <font color = \"#185FAC\">${getString(R.string.public_model_tips1)}</font>"
            )

        requireView().findViewById<RelativeLayout>(R.id.copyright_type).setOnClickListener {
            //获取版权列表
            if (copyright==null){
                copyrightMode=2
                viewModel.getCopyright()
            }else{
                showCopyrightPicker()
            }
        }

        // The first category is dropped before names are collected, so categoryNames and
        // categories match index for index and a picked position maps straight to its id.
        val categories = CacheUtil.getModelCategories()
        categories.removeAt(0)
        for (modelCategoriesResponse in categories){
            categoryNames.add(modelCategoriesResponse.name)
        }
        var catPos = 0
        requireView().findViewById<RelativeLayout>(R.id.model_type).setOnClickListener {
            val builder = XPopup.Builder(requireContext())
            builder.isDestroyOnDismiss(true)
            builder.autoOpenSoftInput(true)
            builder.maxHeight((XPopupUtils.getAppHeight(requireContext())*0.6f).toInt())
            // Picking an entry sets categoryId, which writeFiles requires, and shows the chosen
            // name.
            builder.asBottomList(null,categoryNames.toTypedArray(), null, -1, true,
                { position: Int, text: String ->
                    categoryId = categories[position].id
                    catPos=position
                    requireView().findViewById<TextView>(R.id.categories_tv).text = text
                }, R.layout.bottom_xpopup, 0
            ).show()
        }

        requireView().findViewById<TextView>(R.id.commit_btn).setOnClickListener {
            writeFiles()
        }

    }

    fun showCopyrightPopup(){
        if (copyright!=null){
            val mCenterPopupView: BasePopupView =
                CopyrightPopup(requireContext(),copyright!!)
            val builder = XPopup.Builder(requireContext())
            builder.atView(requireView().findViewById(R.id.personal_head))
            builder.hasShadowBg(false)
            builder.dismissOnBackPressed(false)
            builder.asCustom(mCenterPopupView)
            mCenterPopupView.show()
        }
    }

    fun showCopyrightPicker(){
        val response = copyright
        if (response!=null){
            val typeArray=ArrayList<String>()
            for (copyright in response.list){
                typeArray.add(copyright.code)
            }
            val dialog = XPopup.Builder(requireContext())
            dialog.isDestroyOnDismiss(true)
            dialog.autoOpenSoftInput(true)
            dialog.maxHeight((XPopupUtils.getAppHeight(requireContext())*0.6f).toInt())
            dialog.asBottomList(
                null,typeArray.toTypedArray(),
                null,-1,true, { position: Int, text: String ->
                    copyrightId = response.list[position].id
                    requireView().findViewById<TextView>(R.id.copyright_tv).text = text
                }, R.layout.bottom_xpopup, 0
            ).show()
        }
    }

    fun showExitConfirm()
    {
        // Confirming leaves the screen through navigateBack; cancelling only closes the dialog and
        // keeps the form as it is.
        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.whether_give_up_upload_model),
                getString(R.string.give_up),
                getString(R.string.quit),
                getString(R.string.cancel),
                {

                    navigateBack()

                },
                null,
                false,
                2131493047
            ).show()
    }


    private fun navigateBack() {
        // Skips navigation when the fragment has no activity.
        if (activity != null) {
            nav().navigateUp()
        }
    }

    /**
     * Asks for at most count more images, JPEG or PNG only, and hands over the current covers as
     * the previous selection. refreshGridLayout passes maxNum minus the covers held, so 3 when 2
     * are held.
     */
    fun openImageSelector(count:Int){
        ImagePicker.withMulti(presenter!!).apply {
            setMaxCount(count)
            setColumnCount(4)
            setOriginal(true)
            mimeTypes(MimeType.JPEG, MimeType.PNG)
            setDefaultOriginal(false)
            setPreviewVideo(false)
            showCamera(true)
            setPreview(true)
            setVideoSinglePick(false)
            setSinglePickImageOrVideoType(true)
            setLastImageList(selectedPhotos)
        }.pick(requireActivity(), object : OnImagePickCompleteListener2 {
            override fun onImagePickComplete(selected: ArrayList<ImageItem>) {
                addPhotos(selected)
            }
            override fun onPickFailed(error: PickerError){

            }
        })
    }

    /**
     * The grid is rebuilt after a removal so every cell is rebound, since each click handler holds
     * a fixed index.
     */
    private fun onCoverRemoveClick(i: Int, view: View) {
        selectedPhotos.removeAt(i)
        refreshGridLayout()
    }

    private fun onCoverClick(i: Int, view: View) {
        showPhotos(i)
    }

    /**
     * Appends without checking the count and redraws the grid.
     */
    fun addPhotos(selected: ArrayList<ImageItem>) {
        selectedPhotos.addAll(selected)
        refreshGridLayout()
    }

    /**
     * Opens a preview at position i over the current covers. selected is selectedPhotos itself, so
     * clearing it before addPhotos replaces the covers with the returned list and redraws.
     */
    fun showPhotos(i: Int) {
        val selected = selectedPhotos
            requireActivity().let { ImagePicker.preview(it, presenter, selected, i) { list ->
                selected.clear()
                addPhotos(list)
            } }
    }

    fun loadImage(imageItem: ImageItem,imageView: ImageView){
        // Source order: crop result first, then content URI, then file path.
        if (imageItem.cropUrl != null && imageItem.cropUrl.isNotEmpty()) {
            Glide.with(requireActivity()).load(imageItem.cropUrl).into(imageView)
        } else {
            if (imageItem.uri != null) {
                Glide.with(requireActivity()).load(imageItem.uri).into(imageView)
            } else {
                Glide.with(requireActivity()).load(imageItem.path).into(imageView)
            }
        }
    }

    // 绑定封面图片及其删除按钮
    fun bindCover(rl: RelativeLayout, i: Int) {
        // Expects the item_model_cover layout's first child to be the image and its second child
        // the remove button.
        val iv = rl.getChildAt(0) as ImageView
        val ib = rl.getChildAt(1) as ImageView
        val imageItem=selectedPhotos[i]
        loadImage(imageItem,iv)
        ib.setOnClickListener {
            onCoverRemoveClick(i,it)
        }

        iv.setOnClickListener {
            onCoverClick(i,it)
        }
    }


    /**
     * Rebuilds the whole grid from selectedPhotos on every change. Each cell is a square, a
     * quarter of the screen width less 20dp: on a 1080px screen at density 3 that is (1080 - 60) /
     * 4 = 255px. Below maxNum the add button comes first, then one cell per cover; at maxNum there
     * are only covers.
     */
    fun refreshGridLayout() {

        var mGridLayout=requireView().findViewById<GridLayout>(R.id.mGridLayout)
        requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility= View.VISIBLE
        requireView().findViewById<GridLayout>(R.id.mGridLayout).isNestedScrollingEnabled=true
        requireView().findViewById<GridLayout>(R.id.mGridLayout).removeAllViews()

        val currentSize = selectedPhotos.size

        // The counter reads "(n/5)" to match maxNum.
        requireView().findViewById<TextView>(R.id.cover_count).text="(${currentSize}/5)"
        val cellWidth = (PViewSizeUtils.getScreenWidth(requireContext()) - PViewSizeUtils.dp(requireContext(),20f)) / 4

        // 显示图片的组件是个RelativeLayout,包括ImageView以及删除按钮
        val lp = ViewGroup.LayoutParams(cellWidth, cellWidth)
        //达到最大数量,不再添加选择图片的按钮
        if (currentSize >= maxNum) {
            mGridLayout.visibility = View.VISIBLE
            if (currentSize > 0) {
                for (i in 0 until currentSize) {
                    val rl = LayoutInflater.from(activity)
                        .inflate(R.layout.item_model_cover, null) as RelativeLayout
                    rl.layoutParams = lp
                    rl.setPadding(
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f))
                    bindCover(rl, i)
                    //此处添加的ImageView会填充ViewGroup
                    requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(rl)
                }
            }
        } else {
            requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
            val iv = ImageView(activity)
            iv.layoutParams = lp
            iv.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_add_pic_btn))
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.setPadding(
                PViewSizeUtils.dp(requireContext(),5f),
                PViewSizeUtils.dp(requireContext(),5f),
                PViewSizeUtils.dp(requireContext(),5f),
                PViewSizeUtils.dp(requireContext(),5f))
            iv.setOnClickListener {
                openImageSelector(maxNum-selectedPhotos.size)
            }
            //此处添加的ImageView会填充ViewGroup
            requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(iv)
            //现在循环加载刚刚选择的图片
            if (currentSize > 0) {
                for (i in 0 until currentSize) {
                    val rl = LayoutInflater.from(activity)
                        .inflate(R.layout.item_model_cover, null) as RelativeLayout
                    rl.layoutParams = lp
                    rl.setPadding(
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f),
                        PViewSizeUtils.dp(requireContext(),5f)
                    )
                    bindCover(rl, i)
                    //此处添加的ImageView会填充ViewGroup
                    requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(rl)
                }
            }
        }



    }

    /**
     * Delete results: the success toast appears only for a 200 status, and errors show a generic
     * toast.
     */
    private fun onActionResult(it: ResultState<Response<Void?>>){
        parseState(
            it,
            ResponseSuccessHandler,
            ErrorToast
        )
    }

    private fun onCopyrightFetched(it: ResultState<ApiResponse<CopyrightResponse>>){
        parseState(
            it,
            CopyrightResponseHandler(this),
            ErrorMessageToast
        )
    }

    /**
     * Save results: both handlers clear uploading. On success, the result handler first hands the
     * files to UploadManager and navigates away.
     */
    private fun onUploadResult(it: ResultState<ApiResponse<UploadModelResponse>>){
        parseState(
            it,
            UploadResultHandler(this),
            UploadErrorHandler(this)
        )
    }

    /**
     * picker is null until the file chooser has been opened once, so other results pass through
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        picker?.obtainResult(requestCode, resultCode, data)
    }

    // 文件选择器中的 STL 文件类型
    enum class StlFileType : IFileType {
        /**
         * File type used by the selector options; fromUri hands each URI, the "stl" extension and
         * STL itself to resolveFileMatch.
         */
        STL;

        override fun fromUri(uri: Uri): IFileType? {
            return resolveFileMatch(uri, "stl",STL)
        }
    }
}
