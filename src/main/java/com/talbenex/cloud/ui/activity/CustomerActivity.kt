/*
 * Collects a feedback form of up to five JPEG or PNG images plus a text of at most 200 characters,
 * and sends them through PersonalViewModel.feedback as multipart parts. selectedImages is the one
 * shared list: the picker and the preview add to or replace it, deletions remove from it, and
 * after each change refreshGrid rebuilds the whole grid from it. The send button stays disabled
 * while the text field is empty; on submit the images, the email field and the text go out
 * together. The reply comes back through feedbackResult, observed in createObserver, and a
 * successful one closes the screen after 500 ms.
 */
package com.talbenex.cloud.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseActivity
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.ui.widget.photo.WeChatPresenter
import com.talbenex.cloud.util.StatusBarUtil
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import app.ui.common.showCenteredToast
import com.ypx.imagepicker.utils.PViewSizeUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_customer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.view.afterTextChange
import me.hgj.jetpackmvvm.state.ResultState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

///意见反馈
class CustomerActivity : BaseActivity<PersonalViewModel>() {



    private val viewModel: PersonalViewModel by viewModels()
    /**
     * Created in initView; openPicker dereferences it with !!, so the picker must not be opened
     * before initView has run.
     */
    var presenter: WeChatPresenter? = null
    /**
     * Current picks in grid order; cell indices, delete and preview positions and the upload order
     * all follow this list.
     */
    val selectedImages = ArrayList<ImageItem>()

    /**
     * Upper bound on selected images: at this count the add button is left out of the grid, and
     * below it openPicker is asked for only the remaining slots.
     */
    val maxCount = 5


    override fun layoutId() = R.layout.activity_customer

    override fun createObserver() {
        // Each emitted result goes to handleResult, which shows its message and finishes the
        // activity on success.
        viewModel.feedbackResult.observe(this) {
            handleResult(it)
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightMode(this)
        presenter = WeChatPresenter()
        findViewById<TextView>(R.id.title).text = getString(R.string.feedback)
         back_image.setOnClickListener { onBackClick(it) }
        // The label is the describe_your_issue text followed by an asterisk, built as HTML so only
        // the asterisk is red.
        content_title .text =   Html.fromHtml(getString(R.string.describe_your_issue)+"<font color = \"#FF0000\">*</font>")



        // Draws the starting grid, which with zero images holds only the add button.
        refreshGrid()
        // The filter caps input at 200 characters, the same limit the counter shows.
        sign_edt.filters = arrayOf(InputFilter.LengthFilter(200))
        sign_edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {  }
            override fun afterTextChanged(editable: Editable) {
                // The counter shows the current length, e.g. 12 typed characters give "12/200".
                sign_max.text  = sign_edt.text.length.toString() + "/200"
            }
        })

        // The button starts gray and disabled because the field is empty at first; the listener
        // below switches it on each edit.
        commit.setBackgroundResource(R.drawable.back_solid_grayr5)
        commit.isEnabled = false

        sign_edt.afterTextChange() {

            // Empty text keeps the form from being sent; any non-empty text, even only spaces,
            // enables the button.
            if (it.isEmpty()){
                commit.setBackgroundResource(R.drawable.back_solid_grayr5)
                commit.isEnabled = false
            }else{
                commit.setBackgroundResource(R.mipmap.back_solid_blur)
                commit.isEnabled = true
            }
        }



        commit.setOnClickListener { submitForm(it) }
    }

    private fun submitForm(view: View) {

        // Parts are built fresh on each click: one image part per selected image, then the
        // username and content fields.
        val parts = mutableListOf<MultipartBody.Part>()


        selectedImages.forEach {
            val file = File(it.path)
            val fileBody = file.asRequestBody("image/*".toMediaTypeOrNull())

            // Keeps everything from the first dot of the file name, so "IMG_1.jpg" gives ".jpg"
            // and "a.b.png" gives ".b.png"; a name with no dot gives "".
            val suffix = file.name.removePrefix(file.name.substringBefore("."))
            // The upload name is the current time in milliseconds plus the suffix, so a picked
            // "IMG_1.jpg" goes out as those digits followed by ".jpg".
            val uploadName = System.currentTimeMillis().toString() + suffix
            // Every image uses the same form field name "img[]".
            parts.add(MultipartBody.Part.createFormData("img[]", uploadName, fileBody))
        }

        parts.add(MultipartBody.Part.createFormData("username", email.text.toString()))
        parts.add(MultipartBody.Part.createFormData("content", sign_edt.text.toString()))



        // The outcome reaches the screen only through feedbackResult, observed in createObserver,
        // not as a return value.
        viewModel.feedback(parts)


    }


    private fun handleResult(result: ResultState<ApiResponse<Any>>){
        // parseState calls the first block with the parsed response and the second with the error;
        // each block shows its message in a centered toast.
        parseState(result, {
            showCenteredToast(it.msg)
            // Only a reply whose isSucces is true closes the screen; otherwise the form stays
            // filled for another attempt.
            if (it.isSucces()){
                lifecycleScope.launch(Dispatchers.Main) {
                    // The 500 ms wait lets the success toast be seen before it is cancelled and
                    // the activity finishes; lifecycleScope cancels the job if the activity is
                    // destroyed first.
                    delay(500)
                    ToastUtils.cancel()
                    finish()
                }
            }
        },
            {
                showCenteredToast(it.errorMsg)
            }
        )


    }

    private fun onBackClick(view: View) = finish()

    /**
     * Asks only for the free slots, e.g. with 2 images already picked the picker allows up to 3
     * more.
     */
    private fun onAddClick(view: View) = openPicker(maxCount - selectedImages.size)

    private fun onPhotoClick(i: Int, view: View) = previewImage(i)

    /**
     * Removing shifts later images down by one, so the grid must be rebuilt: each cell's listeners
     * hold the index they were bound with.
     */
    private fun deleteItem(i: Int, view: View) {
        selectedImages.removeAt(i)
        refreshGrid()
    }


    /**
     * Relies on item_pic_layout having the picture as child 0 and the delete icon as child 1; both
     * click listeners capture the index i.
     */
    private fun bindItemView(layout: RelativeLayout, i: Int) {
        val imagePic: ImageView = layout.getChildAt(0) as ImageView
        val imageDel: ImageView = layout.getChildAt(1) as ImageView
        val imageItem: ImageItem = selectedImages[i]
        loadImage(imageItem, imagePic)

        imageDel.setOnClickListener { view -> deleteItem(i, view) }
        imagePic.setOnClickListener { view -> onPhotoClick(i, view) }
    }

    private fun loadImage(imageItem: ImageItem, imageView: ImageView) {
        // An image is shown from its cropUrl when that is non-empty, then from its uri, and otherwise
        // from its file path.
        if (!(imageItem.cropUrl == null || imageItem.cropUrl.length <= 0)) {
            Glide.with(this).load(imageItem.cropUrl).into(imageView)
        } else if (imageItem.uri != null) {
            Glide.with(this).load(imageItem.uri).into(imageView)
        } else {
            Glide.with(this).load(imageItem.path).into(imageView)
        }
    }

    private fun openPicker(maxSize: Int) {
        val conf = ImagePicker.withMulti(presenter!!)
        conf.setMaxCount(maxSize)
        conf.setColumnCount(4)
        conf.setOriginal(true)
        conf.mimeTypes(MimeType.JPEG, MimeType.PNG)
        conf.setDefaultOriginal(false)
        conf.setPreviewVideo(false)
        conf.showCamera(true)
        conf.setPreview(true)
        conf.setVideoSinglePick(false)
        conf.setSinglePickImageOrVideoType(true)
        conf.setLastImageList(selectedImages)
        val listener = object : OnImagePickCompleteListener2 {
            override fun onImagePickComplete(imageItems: java.util.ArrayList<ImageItem>) {
                // Picked images are appended after the existing ones, then the grid is rebuilt.
                addImages(imageItems)
            }

            // A failed pick leaves the selection and the grid unchanged.
            override fun onPickFailed(error: PickerError) {
            }
        }
        conf.pick(this, listener)
    }

    private fun addImages(imageItems: ArrayList<ImageItem>) {
        selectedImages.addAll(imageItems)
        refreshGrid()
    }

    private fun previewImage(i: Int) {
        // The list handed back by the preview replaces the whole selection through refreshPicked.
        ImagePicker.preview(this, presenter, selectedImages, i) { list ->
            refreshPicked(selectedImages, list)
        }
    }

    private fun refreshPicked(resultList: ArrayList<ImageItem>, list: ArrayList<ImageItem>) {
        // resultList is selectedImages itself here, so clearing and then adding leaves exactly the
        // returned list, followed by a grid rebuild.
        resultList.clear()
        addImages(list)
    }

    private fun refreshGrid() {
        mGridLayout.setVisibility(View.VISIBLE)
        mGridLayout.setNestedScrollingEnabled(true)
        // Each call clears and recreates all cells, so every listener carries an index that
        // matches the current list.
        mGridLayout.removeAllViews()
        val count: Int = selectedImages.size
        // Each cell is square, with a side of a quarter of PViewSizeUtils.getScreenWidth(this) minus PViewSizeUtils.dp(this, 20f).
        // Thumbnails and the add button share these params.
        val cellSize: Int = (PViewSizeUtils.getScreenWidth(this) - PViewSizeUtils.dp(this, 20f)) / 4
        val params = ViewGroup.LayoutParams(cellSize, cellSize)
        // At the limit, e.g. 5 of 5 images, only thumbnails are shown; below it, e.g. 3 images,
        // the add button comes first, giving 4 cells.
        if (count >= maxCount) {
            mGridLayout.setVisibility(View.VISIBLE)
            if (count > 0) {
                for (i in 0 until count) {
                    val relativeLayout =
                        LayoutInflater.from(this).inflate(R.layout.item_pic_layout, null) as RelativeLayout
                    relativeLayout.setLayoutParams(params)
                    // Thumbnails get 3dp padding on the left, top and bottom but none on the
                    // right, while the add button below gets 3dp on all sides.
                    relativeLayout.setPadding(
                        PViewSizeUtils.dp(
                            this,
                            3f
                        ), PViewSizeUtils.dp(this, 3f), 0, PViewSizeUtils.dp(this, 3f)
                    )
                    bindItemView(relativeLayout, i)
                    mGridLayout.addView(relativeLayout)
                }
            }
        } else {
            mGridLayout.setVisibility(View.VISIBLE)
            val addBtn = ImageView(this)
            addBtn.setLayoutParams(params)
            addBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.shape_3dfile_add))
            addBtn.setScaleType(ImageView.ScaleType.CENTER_CROP)
            addBtn.setPadding(
                PViewSizeUtils.dp(
                    this,
                    3f
                ), PViewSizeUtils.dp(this, 3f), PViewSizeUtils.dp(this, 3f), PViewSizeUtils.dp(this, 3f)
            )
            addBtn.setOnClickListener { view -> onAddClick(view) }
            mGridLayout.addView(addBtn)
            if (count > 0) {
                for (i in 0 until count) {
                    val relativeLayout =
                        LayoutInflater.from(this).inflate(R.layout.item_pic_layout, null) as RelativeLayout
                    relativeLayout.setLayoutParams(params)
                    relativeLayout.setPadding(
                        PViewSizeUtils.dp(
                            this,
                            3f
                        ), PViewSizeUtils.dp(this, 3f), 0, PViewSizeUtils.dp(this, 3f)
                    )
                    bindItemView(relativeLayout, i)
                    mGridLayout.addView(relativeLayout)
                }
            }
        }
    }

}
