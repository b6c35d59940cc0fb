/*
 * Shows the logged-in user's profile and lets the user edit it, one field per row; most rows open
 * another screen. Region and avatar changes are handled here and held in `currentUser`, which is
 * changed in place and then sent through `personalViewModel.updateUser`. The avatar flow runs in
 * order: `pickImage`, then `uploadAvatar`, then the `headImage` result sets the new URL, then
 * `updateUser`, then `updateUserResult`. When that result succeeds, the user is pushed to
 * `appViewModel.user` and `CacheUtil`. That push fires the `appViewModel.user` observer, which
 * redraws the screen through `onUserChanged` and `showUser`.
 */
package com.talbenex.cloud.ui.fragment.mine

import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.ImagePicker
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.HeadImageResponse
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.ui.widget.photo.WeChatPresenter
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.ypx.imagepicker.bean.ImageItem
import app.ui.common.showCenteredToast
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_personal_info.*
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * @Description 我的 个人信息
 */

class PersonalInfoFragment :
    BaseFragment<PersonalViewModel>() {
    /**
     * The user being edited. It starts from the cache and is replaced on each `appViewModel.user`
     * emission. Region and avatar edits change it before the server confirms them, so it can be
     * ahead of the cache until `onUpdateResult` succeeds.
     */
    private var currentUser: User? = null

    val personalViewModel by viewModels<PersonalViewModel>()


    override fun layoutId() = R.layout.fragment_personal_info

    override fun createObserver() {
        appViewModel.user
            .observe(viewLifecycleOwner) {
                onUserChanged(it)
            }
        // Both results are observed with the fragment itself as owner, while the user stream is
        // tied to the view lifecycle.
        personalViewModel.updateUserResult.observe(this) {
            onUpdateResult(it)
        }
        personalViewModel.headImage.observe(this){
            onHeadImageResult(it)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), rel_head)
        //设置状态栏黑色图标与字体,配合透明状态栏使用，适用于白色背景
        StatusBarUtil.setLightMode(requireActivity())

        // The screen is filled from the cache only if the session is logged in and a user is
        // cached; otherwise the fields keep their layout defaults until `appViewModel.user` emits.
        currentUser = CacheUtil.getUser()
        if (CacheUtil.isLogin() && currentUser != null) {
            // 用户信息不为空就显示
            showUser(currentUser)
        }

        personal_back
            .setOnClickListener(::onBackClick)

        rel_name
            .setOnClickListener(::onNameClick)

        rel_sex
            .setOnClickListener(::onSexClick)

        rel_country
            .setOnClickListener(::onCountryClick)

        rel_label
            .setOnClickListener(::onLabelClick)

        rel_profession
            .setOnClickListener(::onProfessionClick)

        rel_sign
            .setOnClickListener(::onSignClick)

        // 更换国家地区
        setFragmentResultListener("country") { requestKey, bundle ->
            region_tv.text =
                bundle.getString("country_name") + " " + bundle.getString("city_name")
            // The status bar setup from the start of `initView` is applied again, in the same
            // order, when a region comes back.
            StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), rel_head)
            //设置状态栏黑色图标与字体,配合透明状态栏使用，适用于白色背景
            StatusBarUtil.setLightMode(requireActivity())
            currentUser?.country = bundle.getString("country_name").toString()
            currentUser?.city = bundle.getString("city_name").toString()
            // Sends the change only if a user is held; the new country and city are written into
            // `currentUser` first, so the request carries them.
            currentUser?.let { personalViewModel.updateUser(it) }
        }

        fra_user_image
            .setOnClickListener(::onUserImageClick)
    }

    private fun onUserImageClick(v: View) {

        pickImage()
    }

    private fun onHeadImageResult(resultState: ResultState<ApiResponse<HeadImageResponse>>) {
        // A response that arrives but is not a success does nothing here, with no toast. Only a
        // failed request shows its error message.
        parseState(resultState, {
            if (it.isSucces()) {
                val url = it.data.url
                val option = RequestOptions()
                    .error(R.mipmap.default_male_icon)
                    .circleCrop()
                // Cross-fades over 300 ms from the old image to the new one.
                val factory = DrawableCrossFadeFactory.Builder(300)
                    .setCrossFadeEnabled(true)
                    .build()
                Glide.with(requireContext()).load(url)
                    .apply(option)
                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                    .into(user_image)
                // The uploaded URL becomes the avatar, and the whole user is then saved, so the
                // avatar is stored only through the following `updateUser` call.
                currentUser?.avatar = url
                currentUser?.run { personalViewModel.updateUser(this) }
            }
        }, {
            showCenteredToast(it.errorMsg)
        })
    }

    private fun onUpdateResult(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
            if (it.isSucces()) {
                // Setting the value runs the observer registered in `createObserver`, so
                // `onUserChanged` redraws the screen with this same object.
                appViewModel.user.value = currentUser
                CacheUtil.setUser(currentUser)
            }
            // The server message is shown whether or not the update succeeded.
            showCenteredToast(it.msg)
        }, {
            showCenteredToast(it.errorMsg)
        })
    }

    // 更新用户数据
    private fun onUserChanged(data: User) {
        currentUser = data
        showUser(data)

    }

    // 返回
    private fun onBackClick(v: View) {
        nav().navigateUp()
    }

    // 点击跳转修改名字
    private fun onNameClick(v: View) {
        val bundle = Bundle()
        bundle.putString("nickname", currentUser?.user_nickname)
        nav()
            .navigateAction(
                R.id.action_personalInfoFragment_to_changeNameFragment,
                bundle
            )
    }

    // 点击跳转修改性别
    private fun onSexClick(v: View) {
        val bundle = Bundle()
        // The `sex` key is left out when the value is null, so the next screen sees no entry
        // rather than a default.
        currentUser?.sex?.let { bundle.putInt("sex", it) }
        nav()
            .navigateAction(
                R.id.action_personalInfoFragment_to_changeSexFragment,
                bundle
            )
    }

    // 点击跳转修改地区
    private fun onCountryClick(v: View) {
        val bundle = Bundle()
        // The chosen region comes back through the "country" result listener set in `initView`,
        // not through this call.
        bundle.putInt("page", 2)

        nav()
            .navigateAction(
                R.id.action_personalInfoFragment_to_countryFragment,
                bundle
            )
    }

    // 点击跳转修改标签
    private fun onLabelClick(v: View) {
        nav()
            .navigateAction(R.id.action_personalInfoFragment_to_changeLabelFragment)
    }

    // 点击跳转修改职业
    private fun onProfessionClick(v: View) {
        val bundle = Bundle()
        bundle.putString("profession", currentUser?.professional)
        nav()
            .navigateAction(
                R.id.action_personalInfoFragment_to_changeProfessionFragment ,
                bundle
            )
    }

    // 点击跳转修改签名
    private fun onSignClick(v: View) {
        val bundle = Bundle()
        bundle.putString("signature", currentUser?.signature)
        nav()
            .navigateAction(
                R.id.action_personalInfoFragment_to_changeSignFragment,
                bundle
            )
    }

    // 选择一张 JPEG/PNG 图片作为头像，选中后上传
    fun pickImage() {
        val builder = ImagePicker.withMulti(WeChatPresenter())
        // Limits the pick to one JPEG or PNG image, with a camera entry and preview. That is why
        // `onImagePickComplete` reads only the first item.
        builder.setMaxCount(1)
        builder.setOriginal(true)
        builder.mimeTypes(MimeType.JPEG, MimeType.PNG)
        builder.setDefaultOriginal(false)
        builder.setPreviewVideo(false)
        builder.showCamera(true)
        builder.setPreview(true)
        builder.setVideoSinglePick(false)
        builder.setSinglePickImageOrVideoType(true)
        builder.pick(
            requireActivity(),
            object : OnImagePickCompleteListener2 {
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    val imagePath = items[0].uri
                    uploadAvatar(imagePath)
                }

                // A failed or cancelled pick is ignored: nothing is uploaded and no message is
                // shown.
                override fun onPickFailed(error: PickerError) {

                }
            })
    }

    private fun uploadAvatar(imagePath: Uri) {

        // Turns the picked content `Uri` into a file path so OkHttp can read the image as a
        // `File`.
        val realPathFromUriApi30 =
            FileUtils.getPath(
                requireContext(),
                imagePath
            )

        val file = File(realPathFromUriApi30)
        val requestFile = file.asRequestBody(
            "multipart/form-data".toMediaTypeOrNull()
        )
        // The server receives the image as the form field "file", under the image file's own name.
        val body =
            MultipartBody.Part.createFormData(
                "file",
                file.name,
                requestFile
            )
        // The response arrives in `onHeadImageResult` through the `headImage` observer.
        personalViewModel.uploadImage(body)

    }

    fun showUser(user: User?) {
        val factory = DrawableCrossFadeFactory.Builder(300)
            .setCrossFadeEnabled(true)
            .build()
        val option = RequestOptions()
            .error(R.mipmap.default_male_icon)
            .circleCrop()
        // Only an empty avatar string loads the bundled default icon. Any other value, null
        // included, is passed to Glide as it is, and the same default icon is the error image.
        if (user?.avatar == "") {
            Glide.with(requireContext()).load(R.mipmap.default_male_icon)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(user_image)
        } else {
            Glide.with(requireContext()).load(user?.avatar)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(user_image)
        }
        name_tv.text =
            user?.user_nickname
        // Shows the `id3` label text followed by the user's id.
        userid.text =
            "${getString(R.string.id3)} ${user?.id}"
        // 1 shows male and 2 shows female. Any other code, or a null user, also shows male.
        when (user?.sex) {
            1 -> {
                getString(R.string.sex_male).also { sex_tv.text = it }
            }
            2 -> {
                getString(R.string.sex_female).also { sex_tv.text = it }
            }
            else -> {
                getString(R.string.sex_male).also { sex_tv.text = it }
            }
        }
        profession_tv.text =
            user?.professional
        sign_tv.text =
            user?.signature
        // A null country or city shows as "null" in the region text, as in the region result
        // listener.
        region_tv.text =
            user?.country + " " + user?.city

    }
}
