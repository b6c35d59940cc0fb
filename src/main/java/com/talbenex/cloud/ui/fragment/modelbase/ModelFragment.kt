/*
 * Shows model categories as pager tabs, with one ModelChildFragment per category, and offers sort,
 * search and upload actions. lazyLoadData requests categories through the fragment-scoped
 * viewModel. onModelDataChanged then refills the name, id and fragment lists that initView bound
 * to the pager and indicator, and notifies both. The sort popup switches the tab and passes an
 * ordering keyword to a separate, activity-scoped ModelViewModel.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.ext.parseState
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.ui.loadstate.TimeoutCallback
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.bindMagicIndicator
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupFragmentPager
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.ui.widget.CategoryPopup
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.util.toJson
import com.talbenex.cloud.data.model.response.ModelCategoriesResponse
import me.hgj.jetpackmvvm.state.ResultState
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * A simple [Fragment] subclass.
 */
class ModelFragment : BaseFragment<ModelViewModel>() {

    /**
     * Uses this fragment's own viewModelStore, so the categories LiveData belongs to this fragment
     * and not to the activity.
     */
    private val viewModelLazy: Lazy<ModelViewModel> = createViewModelLazy(
            ModelViewModel::class,
            { viewModelStore })
    val viewModel: ModelViewModel
        get() = viewModelLazy.value
    /**
     * The same list instance is bound to the pager in initView, so it is only cleared and
     * refilled, never replaced.
     */
    val childFragments = ArrayList<Fragment>()

    val categoryNames = ArrayList<String>()
    val categoryIds = ArrayList<String>()

    /**
     * Default ordering passed to every child; it matches sort choice 0.
     */
    val ordering: String = "-list_order,-id"

    /**
     * Last chosen sort option, passed back into the popup so it opens with that choice selected.
     */
    var sortIndex:Int = 0

    lateinit var loadsir: LoadService<Any>

    /**
     * Activity-scoped instance that receives sort keywords; it differs from viewModel above.
     */
    var modelViewModel: ModelViewModel? = null

    override fun createObserver() {
        // Observed with the fragment itself as owner, not with the view lifecycle.
        viewModel.categories.observe(this,  {
            onModelDataChanged(it)
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        modelViewModel = ViewModelProvider(requireActivity()).get(ModelViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(requireActivity())
    }

    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getCategories()
    }

    override fun initView(bundle: Bundle?) {
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.model)
        // loadsir
        loadsir = requireView().findViewById<ViewPager2>(R.id.view_pager).bindLoadService {
            loadsir.showLoading()
            viewModel.getCategories()
        }

        // The pager and indicator read categoryNames and childFragments, which are filled later,
        // so they must be notified after each change.
        requireView().findViewById<ViewPager2>(R.id.view_pager).setupFragmentPager(this, childFragments)
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            .bindMagicIndicator(requireView().findViewById<ViewPager2>(R.id.view_pager), categoryNames)
        // 事件
        requireView().findViewById<ImageView>(R.id.sort_img).setOnClickListener { onSortClick(it) }
        requireView().findViewById<ImageView>(R.id.search_image).setOnClickListener { onSearchClick(it) }
        requireView().findViewById<ImageView>(R.id.upload_image).setOnClickListener { onUploadClick(it) }
    }

    /**
     * Does nothing until categories have loaded, and preselects the category of the current page.
     */
    private fun onSortClick(it: View) {
        if (categoryIds.isEmpty()) {
            return
        }
        var cid: String = categoryIds[requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem]
        // 弹窗
        val popup: CategoryPopup =  CategoryPopup(requireContext(), categoryNames, categoryIds)
        popup.setCid(cid)
        popup.setSort(sortIndex)
        val builder = XPopup.Builder(requireContext())
        builder.atView(requireView().findViewById<View>(R.id.toolbar))
        builder.hasShadowBg(false) // 去掉半透明背景
        builder.asCustom(popup)
        popup.show()
        // On save, the chosen tab is selected and sortIndex is stored. Choices 0 to 3 map to
        // ordering keywords, and any other value sends none.
        popup.setOnSaveListener { cateIndex: Int, sortIndex: Int ->
            // 处理分类
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(cateIndex)
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageScrollStateChanged(cateIndex)
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(cateIndex, true)
            // 更换子列表
            cid = categoryIds[cateIndex]
            // 处理排序
            this.sortIndex = sortIndex
            when (sortIndex) {
                0 -> {
                    modelViewModel?.updateKeyword("-list_order,-id")
                }
                1 -> {
                    modelViewModel?.updateKeyword("-post_like")
                }
                2 -> {
                    modelViewModel?.updateKeyword("-post_favorites")
                }
                3 -> {
                    modelViewModel?.updateKeyword("-id")
                }
            }
        }
    }

    private fun onSearchClick(it: View) {
        nav().navigateAction(R.id.action_to_model_search, null)
    }

    private fun onUploadClick(it: View) {
        if (CacheUtil.isLogin()) {
            nav().navigateAction(R.id.upload_model_fragment, null)
        } else {
            nav().navigateAction(R.id.login_fragment, null)
        }
    }

    /**
     * Caches the categories as JSON and rebuilds all three lists in matching order. An empty id
     * becomes child id 0, so "" maps to 0 and "12" maps to 12; a non-numeric id makes toInt throw.
     */
    private fun onModelDataChanged(it: ResultState<ArrayList<ModelCategoriesResponse>>) {
        parseState(it, { response ->
            CacheUtil.setModelCategories(response.toJson())
            // 更新模型分类数据
            categoryNames.clear()
            categoryIds.clear()
            childFragments.clear()
            categoryNames.addAll(response.map { it.name })
            categoryIds.addAll(response.map { it.id })
            // 显示分类选择按钮
            requireView().findViewById<View>(R.id.sort_img).visibility = View.VISIBLE
            // 根据获取的模型分类动态加载viewpager2数据
            for (i in response.indices) {
                if (response[i].id.isEmpty()){
                    childFragments.add(ModelChildFragment.getInstance(0, ordering))
                } else {
                    childFragments.add(
                        ModelChildFragment.getInstance(
                            response[i].id.toInt(),
                            ordering
                        )
                    )
                }
            }
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator?.notifyDataSetChanged()
            requireView().findViewById<ViewPager2>(R.id.view_pager).adapter?.notifyDataSetChanged()
            // Keeping every page offscreen means no child fragment is recreated when the user
            // switches tabs; with no categories the pager keeps its default.
            if (childFragments.size > 0) requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = childFragments.size
            loadsir.showSuccess()
        }, {
            // On failure, shows the timeout state and then the error state with the message.
            loadsir.showCallback(TimeoutCallback::class.java)
            loadsir.showError(it.errorMsg)
        })
    }


    override fun layoutId(): Int {
        return R.layout.fragment_model
    }

}
