/*
 * Shows a transfer message and a button that leads on to the print project. The text lives in the
 * view model's text LiveData, which the fragment observes and then seeds with the transferring
 * string. The id and printer_id arguments pass straight through to the project details screen.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ui.viewmodel.FileTransferViewModel
import com.talbenex.cloud.util.StatusBarUtil
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

/**
 * 文件传输：打印指令已发出，切片文件正在传到打印机，可查看打印项目
 */
class FileTransferFragment : BaseFragment<FileTransferViewModel>() {

    /**
     * The view model is obtained through FileTransferViewModelStoreProvider wrapped around this
     * fragment, not through the default viewModels store.
     */
    private val viewModel by createViewModelLazy(
        FileTransferViewModel::class,
        FileTransferViewModelStoreProvider(FileTransferFragmentProvider(this))
    )

    override fun layoutId() = R.layout.fragment_file_transfer

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).setText(R.string.file_transfer)
        requireView().findViewById<View>(R.id.back_image).setOnClickListener { nav().navigateUp() }
        viewModel.text.observe(viewLifecycleOwner) { requireView().findViewById<TextView>(R.id.tv_transfer).text = it }
        // The value is set after the observer is registered, so the observer delivers it once the
        // view lifecycle is started.
        viewModel.text.value = getString(R.string.file_transferring)
        // 查看打印项目：订单号即打印项目 id
        requireView().findViewById<View>(R.id.print_btn).setOnClickListener {
            nav().navigateAction(R.id.action_fileTransferFragment_to_printingProjectDetailsFragment, Bundle().apply {
                // getInt gives 0 when id is absent, and printer_id falls back to an empty string.
                putInt("id", requireArguments().getInt("id"))
                putString("printer_id", requireArguments().getString("printer_id", ""))
            })
        }
    }
}
