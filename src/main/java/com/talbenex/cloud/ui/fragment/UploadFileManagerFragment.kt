/*
 * Shows one list of file uploads: the in-progress entries from appViewModel.files, followed by
 * failed entries kept in CacheUtil under "failed_upload". Failed rows (status 3) get a swipe
 * delete that removes them from that cache. Their child button resubmits them through
 * UploadViewModel.addFile, and on success the entry moves into uploadingList and UploadManager
 * starts uploading. lazyLoadData either turns cached "uploading" entries into failed ones when
 * UploadManager has no list, or shows the loading dialog until files emits. After each change
 * dataList is rebuilt from both lists, passed to the adapter, and the count, list and empty views
 * are toggled.
 */
package com.talbenex.cloud.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ui.adapter.UploadManagerAdapter
import com.talbenex.cloud.ui.viewmodel.UploadViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.SettingUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.UploadManager
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.util.toJson
import okhttp3.MultipartBody

class UploadFileManagerFragment : BaseFragment<UploadViewModel>() {

    /**
     * Built in initView, shown by lazyLoadData while UploadManager has entries and dismissed by
     * the files observer, so initView must run before either uses it.
     */
    lateinit var loadingDialog: MaterialDialog
    /**
     * Rows in display order, uploading entries first and failed ones after. Swipe-menu and click
     * positions index into it, so it must stay in step with what the adapter holds.
     */
    private var dataList = ArrayList<FileInfoBean>()
    val adapter: UploadManagerAdapter by lazy { UploadManagerAdapter(arrayListOf()) }
    val viewModel: UploadViewModel by viewModels()
    /**
     * Mirror of the "failed_upload" cache; each edit here is followed by writing it back with
     * setUploadInfo.
     */
    var failedList = ArrayList<FileInfoBean>()
    /**
     * Replaced by each files emission and extended by a successful retry, then handed to
     * UploadManager.
     */
    var uploadingList = ArrayList<FileInfoBean>()
    /**
     * Must be set by a retry click before an addFile success is handled, because that handler
     * reads it.
     */
    lateinit var fileInfoBean: FileInfoBean
    /**
     * The row a retry started from; on success it is removed from failedList by equality.
     */
    lateinit var deleteFile: FileInfoBean
    override fun layoutId(): Int {
        return R.layout.activity_upload_file_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())

        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.app_uploaded_title)
        requireView().findViewById<View>(R.id.model_more).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.model_more).setImageResource(R.mipmap.upload_default)

        requireView().findViewById<View>(R.id.no_upload).visibility = View.GONE
        loadingDialog = MaterialDialog(requireContext()).apply {
            cancelable(true)
            cancelOnTouchOutside(false)
            cornerRadius(12f)
            customView(R.layout.dialog_loadding_progress, null)
            maxWidth(R.dimen.loading_dialog_width)
            lifecycleOwner(this@UploadFileManagerFragment)
        }
        loadingDialog.getCustomView()?.let { customView ->
            customView.findViewById<TextView>(R.id.tv_tips).text = ""
            val loadingProgressBar = customView.findViewById<ProgressBar>(R.id.progress_loading)
            loadingProgressBar.indeterminateTintList = SettingUtil.getOneColorStateList(requireContext())
        }
        // Seeds failedList from the cache so the swipe delete and lazyLoadData start from the
        // persisted failures.
        failedList = CacheUtil.getUploadInfo("failed_upload")
        // Both this icon and upload_btn open the same destination with tag 1.
        requireView().findViewById<ImageView>(R.id.model_more).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("tag", 1)
            nav().navigateAction(
                R.id.action_uploadFileManagerFragment_to_profileUploadFragment,
                bundle
            )
        }
        requireView().findViewById<TextView>(R.id.upload_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("tag", 1)
            nav().navigateAction(
                R.id.action_uploadFileManagerFragment_to_profileUploadFragment,
                bundle
            )
        }
        val recyclerView: SwipeRecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.setSwipeMenuCreator(object :  SwipeMenuCreator {
            override fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {
                val width: Int = resources.getDimensionPixelSize(R.dimen.create_menu_width)
                // Only rows with status 3, the value lazyLoadData gives to leftover uploads, get a
                // delete item; other rows get no menu item.
                if (dataList[position].status == 3){
                    val deleteItem = SwipeMenuItem(context)
                        .setBackground(R.color.red_normal)
                        .setText(getString(R.string.device_delete)).setTextColor(Color.WHITE)
                        .setWidth(width).setHeight(-1)
                    rightMenu.addMenuItem(deleteItem)
                }
            }
        })
        recyclerView.setOnItemMenuClickListener{ menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            menuBridge.position
            // Removal goes by FileInfoBean equality, so the cache shrinks only if the swiped row
            // equals an entry in failedList.
            failedList.remove(dataList[adapterPosition])
            CacheUtil.setUploadInfo(failedList.toJson(), "failed_upload")
            // Rebuilds in the same uploading-then-failed order that the files observer uses, so
            // positions stay consistent.
            dataList.clear()
            dataList.addAll(uploadingList)
            dataList.addAll(failedList)
            adapter.setList(dataList)
            adapter.notifyDataSetChanged()
            if (dataList.size == 0){
                requireView().findViewById<View>(R.id.no_upload).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tv_count).text = "${getString(R.string.app_modeldetail_file)} ${dataList.size}"
                requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
            }
        }
        recyclerView.setupRecyclerView(
            LinearLayoutManager(requireContext()),
            adapter
        )
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }
        // 设置点击
        adapter.addChildClickViewIds(R.id.upload_item_share)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.upload_item_share -> {
                    val fileNamesList = mutableListOf<MultipartBody.Part>()
                    // The request carries the row's id and, below, only the last path segment of
                    // filename under the array key "filename[]".
                    fileNamesList.add(MultipartBody.Part.createFormData("id", dataList[position].id.toString()))
                    val str = dataList[position].filename
                    // Example: in "a/b/c.stl" the last slash is at 3, so the substring starts at 4
                    // and gives "c.stl". With no slash, lastIndexOf returns -1 and the whole name
                    // is kept.
                    val lastIndexOfPlus = str.lastIndexOf("/") + 1
                    val result = str.substring(lastIndexOfPlus)
                    fileNamesList.add(MultipartBody.Part.createFormData("filename[]",result))
                    deleteFile = dataList[position]
                    // New entry built from the row's filename, size, uri, id and modelName, with
                    // an empty string and two zeros in the other positions. Its url is filled in
                    // from the addFile response.
                    fileInfoBean = FileInfoBean(dataList[position].filename,dataList[position].fileSize,dataList[position].uri,"",0,0,dataList[position].id,dataList[position].modelName)
                    viewModel.addFile(fileNamesList)
                }
            }
        }
    }

    override fun createObserver() {
        // Each emission is taken as the whole current in-progress list. It is saved under
        // "uploading" so that lazyLoadData can find unfinished entries later.
        appViewModel.files.observe(viewLifecycleOwner) {
            val response = it
            loadingDialog.dismiss()
            uploadingList = response
            CacheUtil.setUploadInfo(uploadingList.toJson(), "uploading")
            UploadManager.instance.setDataList(uploadingList)
            // dataList holds uploading entries followed by failed ones, so this difference is how
            // many were uploading before. If the new list is shorter, an upload finished or
            // dropped out, and the recycler's smoothCloseMenu() is called before the rebuild.
            val onlineCount = dataList.size - failedList.size
            if (onlineCount > uploadingList.size) {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).smoothCloseMenu()
            }
            dataList.clear()
            dataList.addAll(uploadingList)
            failedList = CacheUtil.getUploadInfo("failed_upload")
            // containsAll is true for an empty failedList, or when every failed entry already
            // appears among the uploading ones, and then nothing is appended. Otherwise all failed
            // entries are appended, e.g. uploading [A,B] with failed [B,C] gives [A,B,B,C].
            if (!uploadingList.containsAll(failedList)){
                dataList.addAll(failedList)
            }
            if (dataList.size == 0) {
                requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                requireView().findViewById<View>(R.id.no_upload).visibility = View.VISIBLE
                // isLoading is cleared only on this empty branch.
                appViewModel.isLoading.value = false
            } else {
                requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.no_upload).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_count).text = "${getString(R.string.app_modeldetail_file)} ${dataList.size}"
            adapter.setList(dataList)
            adapter.notifyDataSetChanged()
        }

        viewModel.getAddFileResult().observe(viewLifecycleOwner) {
            // A non-success response or a request error only shows a toast; lists and caches stay
            // unchanged.
            parseState(it, { response ->
                if (response.isSucces()){
                    failedList.remove(deleteFile)
                    CacheUtil.setUploadInfo(failedList.toJson(), "failed_upload")
                    // Only the first element of response.data supplies the url.
                    fileInfoBean.url = response.data[0].url
                    // The entry joins uploadingList before UploadManager receives the list and
                    // upload is started.
                    uploadingList.add(fileInfoBean)
                    UploadManager.instance.setDataList(uploadingList)
                    UploadManager.instance.upload(appViewModel, requireContext())
                    dataList.clear()
                    dataList.addAll(uploadingList)
                    dataList.addAll(failedList)
                    if (dataList.size == 0) {
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                        requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                        requireView().findViewById<View>(R.id.no_upload).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.no_upload).visibility = View.GONE
                    }
                    requireView().findViewById<TextView>(R.id.tv_count).text = "${getString(R.string.app_modeldetail_file)} ${dataList.size}"
                    adapter.setList(dataList)
                    adapter.notifyDataSetChanged()
                }else{
                    showCenteredToast(response.msg)
                }
            }, { errorInfo ->
                showCenteredToast(errorInfo.errorMsg)
            })
        }
    }

    override fun lazyLoadData() {
        // When UploadManager holds no entries, the cached "uploading" list is treated as
        // unfinished work.
        if (UploadManager.instance.getDataList().size == 0){
            // 缓存中未完成的上传任务标记为失败
            val testDataList = CacheUtil.getUploadInfo("uploading")
            testDataList.map { it.status = 3 }
            testDataList.forEach {
                failedList.add(it)
            }
            // The "uploading" cache is written back empty only after its entries were copied into
            // failedList, and failedList is then persisted with them.
            testDataList.clear()
            CacheUtil.setUploadInfo(testDataList.toJson(), "uploading")
            CacheUtil.setUploadInfo(failedList.toJson(), "failed_upload")
            // Only failed entries are shown here, because no uploading list exists on this path.
            dataList.addAll(failedList)
            if (dataList.size == 0) {
                requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.GONE
                requireView().findViewById<View>(R.id.no_upload).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.no_upload).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_count).text = "${getString(R.string.app_modeldetail_file)} ${dataList.size}"
            adapter.setList(dataList)
            adapter.notifyDataSetChanged()
        }else{
            // Waits for appViewModel.files, whose observer dismisses the dialog and fills the
            // list.
            loadingDialog.show()
        }
    }
}
