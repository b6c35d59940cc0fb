/*
 * Lets the user edit their profession text and save it to their profile. initView fills the field
 * from the "profession" argument, keeps a character counter in step with edits, and wires the
 * cancel and save buttons. onSaveClick copies the cached user into the user field, writes the
 * edited text into it and asks the view model to update. createObserver routes the update result
 * to onSaveResult, which publishes and caches that same user only when the response reports
 * success.
 */
package com.talbenex.cloud.ui.fragment.mine

import me.hgj.jetpackmvvm.ext.view.afterTextChange
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

//职业
class ProfessionFragment : BaseFragment<PersonalViewModel>() {

    /**
     * Fragment-scoped view model: onSaveClick calls its updateUser, and createObserver observes
     * its updateUserResult.
     */
    private val viewModel: PersonalViewModel by viewModels()
    /**
     * Holds the copy edited in onSaveClick until the save result arrives, because onSaveResult
     * reads it; it stays null until the first save click.
     */
    private var user: User? = null
    private val textWatcherHelper by lazy { TextWatcherHelper() }

    override fun layoutId(): Int {
        return R.layout.profession_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.country_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        // Without arguments, the field and the counter keep whatever the layout gives them.
        arguments?.let {
            // A missing key falls back to an empty string, so the counter then reads 0/20.
            val profession = it.getString("profession", "")
            requireView().findViewById<EditText>(R.id.profession_edt).setText(profession)
            requireView().findViewById<TextView>(R.id.max_profession).text =
                    "${profession.length}/20"
        }

        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.Profession)
        requireView().findViewById<View>(R.id.save_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.Save)

        // 输入变化时更新字数
        requireView().findViewById<EditText>(R.id.profession_edt).afterTextChange {
            // Shows the current length over 20; for example, 7 characters give 7/20. This only
            // reports the count.
            requireView().findViewById<TextView>(R.id.max_profession).text = "${it.length}/20"
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onBackClick(it)
        }
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            onSaveClick(it)
        }
    }

    /**
     * 取消个人信息保存
     */
    private fun onBackClick(view: View) {
        nav().navigateUp()
    }

    /**
     * 保存结果
     */
    private fun onSaveResult(resultState: ResultState<ApiResponse<Any>>) {
        parseState(resultState, {
            // Only a successful response updates the shared and cached user and leaves the screen.
            // The server message is toasted in both cases.
            if (it.isSucces()) {
                appViewModel.user.value = user
                CacheUtil.setUser(user)
                nav().navigateUp()
            }
            showCenteredToast(it.msg)
        }, {
            //修改失败
            showCenteredToast(it.errorMsg)
        })
    }

    /*
    * 保存职业信息
    * **/
    fun onSaveClick(view: View) {
        // Starts from the cached user each time, so all other fields keep their cached values. If
        // no user is cached, user stays null and no request is sent.
        user = CacheUtil.getUser()
        user?.professional =
            requireView().findViewById<EditText>(R.id.profession_edt).text.toString()
        user?.let {
            viewModel.updateUser(it)
        }
    }

    override fun createObserver() {

        viewModel.updateUserResult.observe(this) { resultState ->
            onSaveResult(resultState)
        }
    }
}
