package com.talbenex.cloud.ui.fragment

import me.hgj.jetpackmvvm.ext.view.afterTextChange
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.data.model.Photo
import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.talbenex.cloud.data.model.response.ModelDetailsResponse
import com.talbenex.cloud.ui.adapter.UploadModelFileAdapter
import com.talbenex.cloud.ui.viewmodel.UploadViewModel
import com.talbenex.cloud.ui.widget.photo.WeChatPresenter
import com.talbenex.cloud.ui.widget.section.CopyrightPopup
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.lxj.xpopup.core.BasePopupView
import com.ypx.imagepicker.bean.ImageItem
import app.ui.common.showCenteredToast
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.utils.PViewSizeUtils
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.parseState
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditModelFragment() : BaseFragment<UploadViewModel>() {

    /**
     * Caps the number of cover images: once the grid holds this many, it drops the add button, and
     * pickMoreImages is given the remaining slots, so with 3 selected the picker allows 2.
     */
    val maxImageCount = 5

    var categoryId = ""
    /**
     * Visibility sent as post_status: 1 is public and 0 is private, matching the radio listener
     * below.
     */
    var postStatus = 1
    var copyrightResponse: CopyrightResponse? = null
    var protectId = 0
    var pendingAction = 0

    private lateinit var modelInfo: ModelDetailsResponse
    private var imagePresenter: WeChatPresenter? = null
    private lateinit var fileAdapter: UploadModelFileAdapter

    /**
     * Current cover list in display order; it feeds the grid, the preview and the commit.
     */
    private val selectedImages = ArrayList<ImageItem>()
    /**
     * Holds the same ImageItem instances that initView first puts in selectedImages, so the commit
     * can tell whether server photos were removed or reordered.
     */
    private val originalImages = ArrayList<ImageItem>()
    val categoryNames = ArrayList<String>()
    /**
     * Replaced in initView by the photos of the loaded model.
     */
    var existingPhotos = ArrayList<Photo>()
    /**
     * Backs fileAdapter; its delete button removes entries from this list.
     */
    val fileInfos = ArrayList<FileInfoBean>()

    /**
     * Every request and result observer in this screen goes through this fragment-scoped view
     * model.
     */
    val viewModel by viewModels<UploadViewModel>()


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.text_model_edit)
        requireView().findViewById<View>(R.id.commit_btn).visibility = View.VISIBLE
        imagePresenter = WeChatPresenter()
        fileAdapter = UploadModelFileAdapter(fileInfos)

        arguments?.let {
            // The "model_info" argument is required; without it the !! throws before any view is
            // filled.
            modelInfo =
                it.getParcelable("model_info")!!
            postStatus = modelInfo.post_status
            setPostMType(modelInfo.post_m_type)
            // Kept as a string so it can be sent as a form field and compared at commit with the
            // loaded model's first category.
            categoryId = modelInfo.categories[0].id.toString()
            requireView().findViewById<EditText>(R.id.model_name_edt).setText(modelInfo.post_title)
            // Shows the title length against a limit of 30, for example "Chair" gives "5/30".
            requireView().findViewById<TextView>(R.id.sign_max).text = buildString {
                append(modelInfo.post_title.length)
                append("/30")
            }
            existingPhotos = modelInfo.more.photos
            requireView().findViewById<TextView>(R.id.categories_tv).text =
                modelInfo.categories?.get(0)?.name
            requireView().findViewById<TextView>(R.id.copyright_tv).text =
                modelInfo.protect?.code
            // A model without protect data keeps protectId 0, as the commit comparison does.
            protectId = modelInfo.protect?.id ?: 0
        }
        // Keeps the counter in step with every edit of the title.
        requireView().findViewById<EditText>(R.id.model_name_edt).afterTextChange {
            requireView().findViewById<TextView>(R.id.sign_max).text = buildString {
                append(it.length)
                append("/30")
            }

        }
        // Each server photo becomes an ImageItem whose imageFilterPath holds the server name and
        // whose path holds the URL; the URL's "http" prefix marks it as existing at commit, and
        // the name is what gets sent back under photos[].
        existingPhotos.forEach {
            // 创建ImageItem对象
            val imageItem = ImageItem()
            imageItem.imageFilterPath = it.name // 设置名称
            imageItem.path = (it.url)
            selectedImages.add(imageItem)
            originalImages.add(imageItem)
        }

        refreshImageGrid()

        // Any status other than 0 or 1 leaves both radio buttons as the layout set them.
        when (postStatus) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.public_rbtn).isChecked = false
                requireView().findViewById<RadioButton>(R.id.private_rbtn).isChecked = true
            }

            1 -> {
                requireView().findViewById<RadioButton>(R.id.public_rbtn).isChecked = true
                requireView().findViewById<RadioButton>(R.id.private_rbtn).isChecked = false
            }
        }

        fileAdapter.addChildClickViewIds(R.id.delete_btn)
        // Deletes by adapter position and redraws the whole list.
        fileAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete_btn -> {
                    fileInfos.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }

        }

        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }

        requireView().findViewById<ImageView>(R.id.question).setOnClickListener {
            if (copyrightResponse == null) {
                pendingAction = 1
                viewModel.getCopyright()
            } else {
                showCopyrightPopup()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.copyright_type).setOnClickListener {
            if (copyrightResponse == null) {
                pendingAction = 2
                viewModel.getCopyright()
            } else {
                showCopyrightPicker()
            }
        }

        // Appends the recommendation text to the public label in the given colour, using HTML
        // markup.
        requireView().findViewById<RadioButton>(R.id.public_rbtn).setText(
            Html.fromHtml(
                getString(R.string.text_public) + " <font color = \"#185FAC\">" + getString(
                    R.string.text_rec
                ) + "</font>"
            )
        )
        requireView().findViewById<RadioGroup>(R.id.radio_group_permissions)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.private_rbtn -> postStatus = 0
                    R.id.public_rbtn -> postStatus = 1


                }
            }


        // Drops the first cached category before building the names, so a position in the bottom
        // list indexes modelCategories directly.
        val modelCategories = CacheUtil.getModelCategories()
        modelCategories.removeAt(0)
        modelCategories.forEach {
            categoryNames.add(it.name)
        }
        var checkedPosition = 0
        requireView().findViewById<RelativeLayout>(R.id.model_type).setOnClickListener {


            // The category list is limited to 60% of the app height; a choice sets categoryId and
            // the shown label.
            XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .maxHeight((XPopupUtils.getAppHeight(requireContext()) * 0.6f).toInt())
                .asBottomList(
                    null, categoryNames.toTypedArray(), null,
                    -1, true, { position, text ->
                        categoryId = modelCategories[position].id.toString()
                        checkedPosition = position
                        requireView().findViewById<TextView>(R.id.categories_tv).text =
                            text
                    }, 2131492924, 0
                ).show()
        }
        //发布
        requireView().findViewById<TextView>(R.id.commit_btn).setOnClickListener {

            // parts gathers every form field; requestList receives kept server images and newList
            // receives local picks.
            val parts = ArrayList<MultipartBody.Part>()
            val requestList = ArrayList<ImageItem>()
            val newList = ArrayList<ImageItem>()
            var position = 0
            // Checks run in order (empty title, blank title, leading or trailing space, no
            // category, no image), and the first that fails shows its toast and stops the commit.
            if (requireView().findViewById<EditText>(R.id.model_name_edt).text.isNullOrEmpty()) {
                showCenteredToast(getString(R.string.please_input_model_name))
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.model_name_edt).text.trim().isEmpty()) {
                showCenteredToast(getString(R.string.add_model_name))
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.model_name_edt).text.startsWith(" ") ||
                requireView().findViewById<EditText>(R.id.model_name_edt).text.endsWith(" ")
            ) {
                showCenteredToast(getString(R.string.add_model_name_not_space))
                return@setOnClickListener
            }
            if (categoryId == "") {
                showCenteredToast(getString(R.string.add_model_type))
                return@setOnClickListener
            }

            if (selectedImages.size == 0) {
                showCenteredToast(getString(R.string.add_cover))
                return@setOnClickListener
            }

            // Splits covers by source: a path starting with "http" is a kept server photo, and
            // anything else is a new local file to upload.
            for (index in selectedImages) {
                var path = index.path
                if (path.startsWith("http")) {
                    requestList.add(index)
                } else {
                    newList.add(index)
                }

            }
            // No-change shortcut: if the kept server photos equal the originals in order, no new
            // images were added, and the title, category, status and protect id all match the
            // loaded model, the screen navigates up without a request. Deleting one photo, for
            // example, shortens requestList, so the update is sent.
            if (originalImages == requestList && newList.size == 0) {
                if (modelInfo.post_title == requireView().findViewById<EditText>(R.id.model_name_edt).text.toString()) {
                    if (modelInfo.categories[0].id.toString() == categoryId) {
                        if (postStatus == modelInfo.post_status) {
                            if (protectId == (modelInfo.protect?.id ?: 0)) {
                                nav().navigateUp()
                                return@setOnClickListener
                            }
                        }
                    }
                }
            }

            // 添加新增图片文件
            newList.forEach { image ->
                val file = File(image.path)
                val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                val name = file.name
                // Takes everything from the first dot onward, so "IMG.1.jpg" gives ".1.jpg"; the
                // file name is expected to contain a dot.
                val suffix = name.substring(name.indexOf(".")) // 获取文件扩展名
                // Upload name is the current millis plus a running counter plus the suffix, so
                // files picked in one commit get distinct names, for example 1700000000000 + 0 +
                // ".jpg".
                val fileName = "${System.currentTimeMillis()}${position++}${suffix}"
                parts.add(
                    MultipartBody.Part.createFormData("photos_new[]", fileName, requestFile)
                )
            }
            parts.add(MultipartBody.Part.createFormData("categories", categoryId))
            parts.add(MultipartBody.Part.createFormData("id", modelInfo.id.toString()))
            // Kept photos are referred to by their server name, not re-uploaded.
            requestList.forEach {
                parts.add(MultipartBody.Part.createFormData("photos[]", it.imageFilterPath))
            }
            parts.add(
                MultipartBody.Part.createFormData(
                    "post_title",
                    requireView().findViewById<EditText>(R.id.model_name_edt).text.toString()
                )
            )
            parts.add(MultipartBody.Part.createFormData("post_status", postStatus.toString()))
            parts.add(MultipartBody.Part.createFormData("protect", protectId.toString()))
            // The response arrives through the getUpdateResult observer in createObserver.
            viewModel.updateModel(parts)

        }
    }

    /**
     * Appends and redraws; it serves both the picker result and the preview callback.
     */
    fun addImages(imageItems: ArrayList<ImageItem>) {
        selectedImages.addAll(imageItems)
        refreshImageGrid()
    }

    /**
     * Opens a preview at the tapped position; its callback replaces the whole list with the
     * returned items, so changes made in the preview, such as removals, take effect.
     */
    fun pickImages(positions: Int) {
        ImagePicker.preview(requireActivity(), imagePresenter, selectedImages, positions) {
            selectedImages.clear()
            addImages(it)
        }
    }

    /**
     * Rebuilds the grid from scratch on every call, so each cell matches the current
     * selectedImages.
     */
    fun refreshImageGrid() {
        requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
        // 关键：允许GridLayout内部滚动
        requireView().findViewById<GridLayout>(R.id.mGridLayout).isNestedScrollingEnabled = true
        requireView().findViewById<GridLayout>(R.id.mGridLayout).removeAllViews()

        val imageCount = selectedImages.size
        // The limit in this label is written as 5, separately from maxImageCount.
        requireView().findViewById<TextView>(R.id.cover_count).text = "($imageCount/5)"
        val screenWidth = PViewSizeUtils.getScreenWidth(requireContext())
        val padding = PViewSizeUtils.dp(requireContext(), 20f)
        // Cell size is the screen width minus 20dp, split into 4. For example, 1080 px minus 60 px
        // at 3x density gives 1020, so each cell is 255 px square.
        val availableWidth = screenWidth - padding
        val size = availableWidth  / 4
        val layoutParams = ViewGroup.LayoutParams(size, size)
        // At the cap, only image cells are shown; below it, the add button comes first and the
        // images follow.
        if (imageCount >= maxImageCount) {
            requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
            if (imageCount > 0) {
                repeat(imageCount) { index ->
                    val frameLayout =
                        LayoutInflater.from(activity).inflate(R.layout.item_image, null) as RelativeLayout
                    frameLayout.layoutParams = layoutParams
                    frameLayout.setPadding(
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f)
                    )
                    bindImageItem(frameLayout, index)
                    requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(frameLayout)
                }
            }
        } else {
            requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
            // 创建并添加"添加图片"按钮
            val addBtn = ImageView(activity).apply {
                this.layoutParams = layoutParams
                this.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_add_dynamic
                    )
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(
                    PViewSizeUtils.dp(requireContext(), 5f),
                    PViewSizeUtils.dp(requireContext(), 5f),
                    PViewSizeUtils.dp(requireContext(), 5f),
                    PViewSizeUtils.dp(requireContext(), 5f)
                )
                // Asks the picker only for the free slots, recomputed at click time.
                setOnClickListener { pickMoreImages(maxImageCount - selectedImages.size) }
            }

            requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(addBtn)
            if (imageCount > 0) {
                repeat(imageCount) { index ->
                    val frameLayout =
                        LayoutInflater.from(activity).inflate(R.layout.item_image, null) as RelativeLayout
                    frameLayout.layoutParams = layoutParams
                    frameLayout.setPadding(
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f),
                        PViewSizeUtils.dp(requireContext(), 5f)
                    )
                    bindImageItem(frameLayout, index)
                    requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(frameLayout)
                }
            }
        }


    }

    /**
     * Expects the item_image layout to have the image view as child 0 and the delete button as
     * child 1. The grid is rebuilt after each removal, so every cell's captured index matches its
     * current position.
     */
    fun bindImageItem(frameLayout: RelativeLayout, index: Int) {
        val imageView = frameLayout.getChildAt(0) as ImageView
        val deleteBtn = frameLayout.getChildAt(1) as ImageView
        loadImage(selectedImages[index], imageView)
        deleteBtn.setOnClickListener {
            selectedImages.removeAt(index)
            refreshImageGrid()
        }

        imageView.setOnClickListener {
            pickImages(index)
        }
    }

    override fun createObserver() {

        // Shows a toast only when the response's HTTP code is 200; errors are ignored here.
        viewModel.getDeleteResult().observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.code() == 200) {
                    showCenteredToast("success")
                }
            }, {
            })
        }

        // Caches the options and then opens whatever pendingAction asked for; a failed response or
        // request only shows its message.
        viewModel.getCopyrightResult().observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    copyrightResponse = it.data
                    //根据类型调用方法
                    if (pendingAction == 1) {
                        showCopyrightPopup()
                    } else if (pendingAction == 2) {
                        showCopyrightPicker()
                    }
                } else {
                    showCenteredToast(it.msg)
                }

            }, {
                showCenteredToast(it.errorMsg)
            })
        }

        // On success it marks appViewModel.isSaved, posts an empty "edit" fragment result for the
        // previous screen's listener, and navigates up; failures show the message and keep the
        // form open.
        viewModel.getUpdateResult().observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    appViewModel.isSaved.value = true
                    setFragmentResult("edit", Bundle())
                    nav().navigateUp()
                } else {
                    showCenteredToast(it.msg)
                }


            }, {
                showCenteredToast(it.errorMsg)

            })
        }
    }

    override fun layoutId() = R.layout.fragment_edit_model

    override fun lazyLoadData() {
        super.lazyLoadData()
        viewModel.getCopyright()
    }

    /**
     * Anchored to the header, with no shadow background, and the back button does not dismiss it;
     * if nothing is cached, nothing is shown.
     */
    fun showCopyrightPopup() {
        copyrightResponse?.let { copyright ->
            val popup: BasePopupView = CopyrightPopup(requireContext(), copyright)
            XPopup.Builder(requireContext())
                .atView(requireView().findViewById<View>(R.id.personal_head))
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .asCustom(popup)
                .show()
        }
    }


    /**
     * 显示版权选择器
     */
    fun showCopyrightPicker() {
        // Lists the option codes; a choice stores the id at the same position and shows the code.
        copyrightResponse?.let { copyright ->
            val list = copyright.list
            val optionsArray = list.map { it.code }.toTypedArray()

            XPopup.Builder(requireContext())
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                // 限制弹窗最大高度为屏幕的60%
                .maxHeight((XPopupUtils.getAppHeight(requireContext()) * 0.6f).toInt())
                .asBottomList(null, optionsArray,
                    null, -1, true, { position, text ->
                        protectId = copyright.list[position].id
                        requireView().findViewById<TextView>(R.id.copyright_tv).text = text
                    }, 2131492924, 0
                )
                .show()

        }
    }

    fun loadImage(data: ImageItem, target: ImageView) {
        // The image source is chosen in order of preference: the crop URL if present, then its uri,
        // then the plain path.
        if (!data.cropUrl.isNullOrEmpty()) {
            Glide.with(requireContext()).load(data.cropUrl).into(target)
        } else if (data.uri != null) {
            Glide.with(requireContext()).load(data.uri).into(target)
        } else {
            Glide.with(requireContext()).load(data.path).into(target)
        }

    }

    fun setPostMType(postMType: Int) {

    }

    /**
     * Opens a multi-select picker for JPEG and PNG with a camera tile and 4 columns. It passes
     * selectedImages as the previous list and appends whatever is picked through addImages.
     */
    fun pickMoreImages(maxCount: Int) {

        ImagePicker.withMulti(imagePresenter!!)
            .setMaxCount(maxCount)
            .setColumnCount(4)
            .setOriginal(true)
            .mimeTypes(MimeType.JPEG, MimeType.PNG)
            .setDefaultOriginal(false)
            .setPreviewVideo(false)
            .showCamera(true)
            .setPreview(true)
            .setVideoSinglePick(false)
            .setSinglePickImageOrVideoType(true)
            .setLastImageList(selectedImages)
            .pick(requireActivity(), object :
                OnImagePickCompleteListener2 {
                override fun onImagePickComplete(imagePaths: ArrayList<ImageItem>) {
                    addImages(imagePaths)
                }

                override fun onPickFailed(error: PickerError) {

                }
            })



    }

}
