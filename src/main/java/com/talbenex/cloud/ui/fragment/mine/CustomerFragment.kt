/*
 * Collects a feedback text, the text of the email field and up to five images, then sends them as
 * one multipart request through PersonalViewModel.feedback. selectedImages is the state that the
 * picker, the preview screen and the delete buttons all change, and each change is followed by
 * refreshImageGrid, which rebuilds the grid from that list. initView has to run before any pick,
 * because it creates the presenter that pickImages dereferences with !!. The outcome arrives
 * through feedbackResult, observed in createObserver, which shows the server message and leaves
 * the screen on success.
 */
package com.talbenex.cloud.ui.fragment.mine

import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.ImagePicker
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.ui.widget.photo.WeChatPresenter
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.ypx.imagepicker.bean.ImageItem

import app.ui.common.showCenteredToast
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.utils.PViewSizeUtils

import me.hgj.jetpackmvvm.ext.parseState

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class CustomerFragment : BaseFragment<PersonalViewModel>() {
    // 微信风格的图片选择与预览
    private var imagePresenter: WeChatPresenter? = null
    /**
     * This one list feeds both the grid and the upload, and each grid cell is bound to a position
     * in it.
     */
    private val selectedImages = ArrayList<ImageItem>()
    /**
     * Feedback requests go through this instance, and its feedbackResult is what createObserver
     * watches.
     */
    private val viewModel by viewModels<PersonalViewModel>()

    //最多添加5张图片
    private val maxImageCount = 5;
    override fun layoutId(): Int = R.layout.fragment_customer

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setLightMode(requireActivity())
        // This has to exist before pickImages or previewImage runs, since both hand it to
        // ImagePicker.
        imagePresenter = WeChatPresenter()
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.customer)
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            findNavController().navigateUp()
        }
        // The title is rendered as HTML so that a red asterisk can be appended to the string
        // resource.
        requireView().findViewById<TextView>(R.id.content_title).text =
            Html.fromHtml("${getString(R.string.customer_content)}<font color = \"#FF0000\">*</font>")
        // The first draw, with no images yet, holds only the add button.
        refreshImageGrid()
        // Input is capped at 200 characters, so the counter below never goes past 200/200, and
        // pasted text beyond the cap is cut.
        requireView().findViewById<EditText>(R.id.sign_edt).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        requireView().findViewById<EditText>(R.id.sign_edt)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) = Unit

                // The count is read from the field after every edit, so 37 characters shows
                // "37/200".
                override fun afterTextChanged(editable: Editable) {
                    requireView().findViewById<TextView>(R.id.sign_max).text =
                        "${requireView().findViewById<EditText>(R.id.sign_edt).text.length}/200"
                }
            }
            )
        // Every selected image becomes an "img[]" part, followed by a username part and a content
        // part in that order, and all of them go in a single feedback call.
        requireView().findViewById<TextView>(R.id.commit).setOnClickListener {
            val params = ArrayList<MultipartBody.Part>()
            for(urls in selectedImages){
                val requestBody: RequestBody =
                    File(urls.path).asRequestBody("image/*".toMediaTypeOrNull())
                val nameurl = File(urls.path).name
                // Takes everything from the first dot, so "a.b.jpg" gives ".b.jpg"; a name with no
                // dot gives "".
                val suffix = nameurl.removePrefix(nameurl.substringBefore("."))
                // The upload name is the millisecond clock followed by the extension taken above,
                // so photo.jpg is sent as a run of digits ending in .jpg.
                val imgUrl = "${System.currentTimeMillis().toString() + suffix}"
                params.add(MultipartBody.Part.createFormData("img[]", imgUrl, requestBody))
            }
            params.add(MultipartBody.Part.createFormData("username", requireView().findViewById<EditText>(R.id.email).text.toString()))
            params.add(MultipartBody.Part.createFormData("content",requireView().findViewById<EditText>(R.id.sign_edt).text.toString()))
            viewModel.feedback(params)
        }
    }

    /**
     * The new items are appended rather than replacing the list, and the grid is then redrawn to
     * match.
     */
    private fun addImages(imagesToAdd: ArrayList<ImageItem>) {
        selectedImages.addAll(imagesToAdd)
        refreshImageGrid()
    }

    /**
     * The preview callback returns the edited list, and the current selection is replaced by it,
     * so removals made in preview show up in the grid.
     */
    private fun previewImage(startIndex: Int) {
        ImagePicker.preview(requireActivity(), imagePresenter, selectedImages, startIndex) { list ->
            selectedImages.clear()
            addImages(list)
        }
    }

    override fun createObserver() {
        viewModel.feedbackResult.observe(viewLifecycleOwner){ result ->
            parseState(result, {
                // Every reply shows its msg, but only a successful one also closes the screen; the
                // second lambda shows errorMsg for a failed request.
                if (it.isSucces())
                    findNavController().navigateUp()
                showCenteredToast(it.msg)
            }, { showCenteredToast(it.errorMsg) })
        }
    }

    /**
     * The grid is rebuilt from scratch: all child views are removed, then one cell is added per
     * selected image, with an add button placed first while fewer than maxImageCount are chosen.
     */
    private fun refreshImageGrid() {
        requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
        requireView().findViewById<GridLayout>(R.id.mGridLayout).isNestedScrollingEnabled = true
        // 清除当前视图中的所有子视图
        requireView().findViewById<GridLayout>(R.id.mGridLayout).removeAllViews()
        val size = selectedImages.size

        // 计算图片的宽度，适应屏幕宽度
        val cellWidth = (PViewSizeUtils.getScreenWidth(requireContext()) - PViewSizeUtils.dp(requireContext(), 4 * 5f))/4

        // 创建一个布局参数对象，用于设置图片的宽度和高度
        val layoutParams =
            ViewGroup.LayoutParams(cellWidth,
                cellWidth)

        // Once five images are chosen, the add button is left out so that no more can be picked.
        if(size >= maxImageCount){
            requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
            // 为每个选中的图片创建一个带有预览和删除功能的视图，并添加到GridLayout中
            for (index in 0 until size) {
                // 通过LayoutInflater将布局文件填充为视图对象
                val layoutInflater = LayoutInflater.from(activity)
                @SuppressLint("InflateParams") val imageLayout = layoutInflater.inflate(
                    R.layout.customer_image,
                    null
                ) as RelativeLayout
                // 设置图片的布局参数
                imageLayout.layoutParams = layoutParams
                // 设置图片的内边距
                imageLayout.setPadding(
                    PViewSizeUtils.dp(requireContext(), 3f),
                    PViewSizeUtils.dp(requireContext(), 3f),
                    0,
                    PViewSizeUtils.dp(requireContext(), 3f)
                )
                // The index ties this cell's preview and delete actions to the same position in
                // selectedImages.
                bindImageItem(imageLayout, index)
                requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(imageLayout)
            }
        }else{
            requireView().findViewById<GridLayout>(R.id.mGridLayout).visibility = View.VISIBLE
            val addButton = ImageView(activity)
            // 设置图片的布局参数
            addButton.layoutParams = layoutParams
            addButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.add_customer))
            addButton.scaleType = ImageView.ScaleType.CENTER_CROP
            addButton.setPadding(
                PViewSizeUtils.dp(requireContext(), 3f),
                PViewSizeUtils.dp(requireContext(), 3f),
                PViewSizeUtils.dp(requireContext(), 3f),
                PViewSizeUtils.dp(requireContext(), 3f)
            )
            addButton.setOnClickListener {
                // The picker asks only for the remaining slots, so with 2 images chosen it allows
                // 3 more.
                pickImages(getMaxImageCount() - selectedImages.size)
            }
            requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(addButton)
            // 为每个选中的图片创建一个带有预览和删除功能的视图，并添加到GridLayout中
            for (index in 0 until size) {
                // 通过LayoutInflater将布局文件填充为视图对象
                val layoutInflater = LayoutInflater.from(activity)
                @SuppressLint("InflateParams") val imageLayout = layoutInflater.inflate(
                    R.layout.customer_image,
                    null
                ) as RelativeLayout
                // 设置图片的布局参数
                imageLayout.layoutParams = layoutParams
                // 设置图片的内边距
                imageLayout.setPadding(
                    PViewSizeUtils.dp(requireContext(), 3f),
                    PViewSizeUtils.dp(requireContext(), 3f),
                    0,
                    PViewSizeUtils.dp(requireContext(), 3f)
                )
                bindImageItem(imageLayout, index)
                requireView().findViewById<GridLayout>(R.id.mGridLayout).addView(imageLayout)
            }
        }
    }

    /**
     * 绑定图片项目到视图中，设置图片预览和删除功能
     */
    private fun bindImageItem(layout: RelativeLayout, index: Int) {
        // This relies on customer_image having the photo as its first child and the delete icon as
        // its second; any other order makes these casts throw ClassCastException or binds the
        // wrong views.
        val imageView = layout.getChildAt(0) as ImageView
        val deleteView = layout.getChildAt(1) as ImageView
        val item = selectedImages[index]
        loadImage(item, imageView)
        deleteView.setOnClickListener {
            // The captured index stays valid because the grid is rebuilt right after each removal,
            // which rebinds every cell to its new position.
            selectedImages.removeAt(index)
            refreshImageGrid()
        }
        imageView.setOnClickListener { previewImage(index) }
    }

    private fun loadImage(item: ImageItem, imageView: ImageView) {
        // A cropped copy is used first, then its uri, and the raw path only when neither is set.
        when {
            // A cropped copy is preferred, then its uri, and the raw path only when
            // neither is set.
            !TextUtils.isEmpty(item.cropUrl) -> {
                Glide.with(requireActivity()).load(item.cropUrl).into(imageView)
            }
            item.uri != null -> {
                Glide.with(requireActivity()).load(item.uri).into(imageView)
            }
            else -> {
                Glide.with(requireActivity()).load(item.path).into(imageView)
            }
        }
    }

    private fun getMaxImageCount(): Int = maxImageCount

    private fun pickImages(maxAskCount: Int) {
        // The !! throws if this is reached before initView has created the presenter.
        ImagePicker.withMulti(imagePresenter!!)
            .setMaxCount(maxAskCount)
            .setColumnCount(COLUMN_FOR_PREVIEW)
            .setOriginal(true)
            .mimeTypes(
                MimeType.JPEG,
                MimeType.GIF,
                MimeType.PNG)
            .setDefaultOriginal(false)
            .setPreviewVideo(false)
            .showCamera(true)
            .setPreview(true)
            .setVideoSinglePick(false)
            .setSinglePickImageOrVideoType(true)
            .setLastImageList(selectedImages)
            .pick(requireActivity(), object : OnImagePickCompleteListener2 {
                // Picked items are appended to the current selection through addImages, which also
                // redraws the grid.
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    addImages(items)
                }

                // A failed pick is ignored, so the selection and the grid stay as they were.
                override fun onPickFailed(e: PickerError) {}
            })
    }

    companion object {
        // 在一行中展示的图片数量
        private const val COLUMN_FOR_PREVIEW = 4
    }
}
