/*
 * Edits the seven print parameters of a print record and sends them to a printer through
 * FileTransferViewModel. initView reads the current Settings and two SlicePerfect ranges from the
 * arguments, fills one EditText per parameter and wires its listeners. The paramPerfect bounds
 * only drive the warning icons and their tips. The slicePerfect bounds are enforced, by clamping
 * when a field loses focus and again in onSaveClick. onSaveClick builds a SendOrderRequest and
 * calls sendOrderSetting; the reply comes back through sendOrderSettingData, which createObserver
 * routes to handleSendResult.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.SlicePerfect
import com.talbenex.cloud.data.model.request.SendOrderRequest
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.SendOrderResponse
import com.talbenex.cloud.data.model.response.Settings
import com.talbenex.cloud.ui.viewmodel.FileTransferViewModel
import com.talbenex.cloud.util.ModelInputFilter
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.TextWatcherHelper
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.NumberUtils
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.util.dp2px
import me.hgj.jetpackmvvm.ext.view.afterTextChange
import me.hgj.jetpackmvvm.state.ResultState

//打印机页面-打印文件-打印参数
class PrintSettingFragment : BaseFragment<FileTransferViewModel>() {

    /**
     * Scoped to this fragment by viewModels(). The request is sent and its result observed on this
     * same instance, so both ends meet here.
     */
    val viewModel: FileTransferViewModel by viewModels()
    /**
     * Created lazily on first use in initView, where it receives the save button and the seven
     * parameter fields.
     */
    val textWatcherHelper by lazy {
        TextWatcherHelper()
    }

    /**
     * Holds the values shown when the page opens, read from the "param" argument. It is lateinit,
     * so initView must assign it before any listener or save handler reads it.
     */
    lateinit var settings: Settings
    /**
     * Printer bounds from "param_pr". Each parameter has an _l lower and an _r upper value. A
     * value outside [_l, _r] only shows a warning icon and narrows the field; it never blocks
     * saving.
     */
    lateinit var paramPerfect: SlicePerfect
    /**
     * Bounds from "slice_pr" that are actually enforced. The focus-loss clamping and every check
     * in onSaveClick use these, not paramPerfect.
     */
    lateinit var slicePerfect: SlicePerfect
    /**
     * Target printer passed into the request built in onSaveClick; it stays empty when the
     * argument is absent.
     */
    var printerId = ""
    /**
     * Read from "h_setting". The value 1 shows unable_setting and hides z_setting; any other value
     * does the reverse.
     */
    private var settingType = 0

    /**
     * Record id from "id", sent as the first SendOrderRequest argument; it is 0 when the argument
     * is absent.
     */
    var recordId = 0

    override fun layoutId() = R.layout.fg_print_param

    /**
     * Observed with viewLifecycleOwner, so a send result is delivered only while this fragment's
     * view exists.
     */
    override fun createObserver() {
        viewModel.sendOrderSettingData.observe(viewLifecycleOwner) {
            handleSendResult(it)
        }

    }

    /**
     * Fills and wires the whole form. Each field's initial value is written before its
     * afterTextChange listener is attached, so that first setText does not reach the listener. The
     * explicit range check after each setText therefore sets the starting warning icon and width.
     */
    override fun initView(savedInstanceState: Bundle?) {

        //设置沉浸栏
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.country_head)
        )
        //设置状态栏字体深色
        StatusBarUtil.setLightMode(requireActivity())

        //设置标题
        requireView().findViewById<TextView>(R.id.title).text =
            getString(R.string.file_transfer_settings)
        requireView().findViewById<View>(R.id.save_btn).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.widget_save)

        // All three parcelables are force-unwrapped, so a non-null arguments bundle must carry
        // "param", "param_pr" and "slice_pr".
        if (arguments != null) {
            settings = requireArguments().getParcelable("param")!!
            paramPerfect =
                requireArguments().getParcelable("param_pr")!!//打印机的正确参数
            slicePerfect = requireArguments().getParcelable("slice_pr")!!//切片推荐的参数
            printerId = requireArguments().getString("printer_id", "")//打印机Id
            // A missing "h_setting" gives 0, which selects the z_setting branch below.
            setSettingType(requireArguments().getInt("h_setting", 0))
            recordId = requireArguments().getInt("id", 0)
        }

        // Only the exact value 1 selects the unable_setting layout.
        if (settingType == 1) {
            requireView().findViewById<View>(R.id.unable_setting).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.z_setting).visibility = View.GONE

        } else {
            requireView().findViewById<View>(R.id.unable_setting).visibility = View.GONE
            requireView().findViewById<View>(R.id.z_setting).visibility = View.VISIBLE
        }

        // This listener is replaced later in initView by one that calls onCancelClick. Both end in
        // navigateUp.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onBackClick(it)
        }
        // The save button is registered together with the same seven fields that are filled below.
        textWatcherHelper.setButtonView(requireView().findViewById(R.id.save_btn))
            .addViews(
                requireView().findViewById(R.id.exposure_time_edt),
                requireView().findViewById(R.id.lighting_time_edt),
                requireView().findViewById(R.id.bottom_exposure_time_edt),
                requireView().findViewById(R.id.under_layer_edt),
                requireView().findViewById(R.id.up_height_edt),
                requireView().findViewById(R.id.up_speed_edt),
                requireView().findViewById(R.id.down_speed_edt)
            )
        //保存
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            // Save runs the slicePerfect checks before any request is sent.
            onSaveClick(it)
        }


        //曝光时间
        requireView().findViewById<EditText>(R.id.exposure_time_edt).setText(
            NumberUtils.format(settings.on_time, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.on_time > paramPerfect.on_time_r || settings.on_time < paramPerfect.on_time_l) {
            requireView().findViewById<View>(R.id.warn_exposure_time).visibility = View.VISIBLE
            // The field is 137 dp wide while the warning icon is shown and 160 dp while it is
            // hidden. The afterTextChange listeners below switch between the same two widths.
            setEditTextWidth(requireView().findViewById(R.id.exposure_time_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_exposure_time).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.exposure_time_edt), 160)
        }
        // Moves the cursor to the end of the prefilled text.
        requireView().findViewById<EditText>(R.id.exposure_time_edt)
            .setSelection(requireView().findViewById<EditText>(R.id.exposure_time_edt).text.length)
        requireView().findViewById<EditText>(R.id.exposure_time_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))
        // bindRangeValidator takes the maximum before the minimum, so the _r bound is passed
        // first. Swapping the two would clamp values to the wrong end.
        bindRangeValidator(
            getString(R.string.exposure_time_tip),
            requireView().findViewById(R.id.exposure_time_edt),
            slicePerfect.on_time_r, slicePerfect.on_time_l
        )



        //灯光熄灭时间
        requireView().findViewById<EditText>(R.id.lighting_time_edt).setText(
            NumberUtils.format(settings.off_time, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.off_time > paramPerfect.off_time_r || settings.off_time < paramPerfect.off_time_l) {
            requireView().findViewById<View>(R.id.warn_lighting_time).visibility = View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.lighting_time_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_lighting_time).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.lighting_time_edt), 160)
        }
        requireView().findViewById<EditText>(R.id.lighting_time_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))

        requireView().findViewById<EditText>(R.id.lighting_time_edt)
            .setSelection(requireView().findViewById<EditText>(R.id.lighting_time_edt).text.length)
        // Same slicePerfect clamping as the exposure field, using the off_time bounds.
        bindRangeValidator(
            getString(R.string.lighting_time_tip),
            requireView().findViewById(R.id.lighting_time_edt),
            slicePerfect.off_time_r, slicePerfect.off_time_l
        )


        //底层曝光时间
        requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt).setText(
            NumberUtils.format(settings.bottom_time, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.bottom_time > paramPerfect.bottom_time_r || settings.bottom_time < paramPerfect.bottom_time_l) {
            requireView().findViewById<View>(R.id.warn_bottom_exposure_time).visibility =
                View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.bottom_exposure_time_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_bottom_exposure_time).visibility =
                View.GONE
            setEditTextWidth(requireView().findViewById(R.id.bottom_exposure_time_edt), 160)
        }
        // The input filter is set after setText, so the starting text was written before the
        // filter was in place.
        requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))


        requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt).setSelection(
            requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt).text.length
        )
        // Clamps the bottom exposure time to the slicePerfect bottom_time bounds when the field
        // loses focus.
        bindRangeValidator(
            getString(R.string.bottom_exposure_time_tip),
            requireView().findViewById(R.id.bottom_exposure_time_edt),
            slicePerfect.bottom_time_r, slicePerfect.bottom_time_l
        )


        //底层个数
        requireView().findViewById<EditText>(R.id.under_layer_edt).setText(
            settings.bottom_layers.toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.bottom_layers > paramPerfect.bottom_layers_r || settings.bottom_layers < paramPerfect.bottom_layers_l) {
            requireView().findViewById<View>(R.id.warn_under_layer).visibility = View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.under_layer_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_under_layer).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.under_layer_edt), 160)
        }
        requireView().findViewById<EditText>(R.id.under_layer_edt).setSelection(
            requireView().findViewById<EditText>(R.id.under_layer_edt).text.length
        )

        // The layer count gets its own focus listener instead of bindRangeValidator. An empty
        // field is reset to bottom_layers_l, and an out-of-range value is reset to the nearer
        // bound. Bounds are written with toString() rather than with two-decimal formatting.
        requireView().findViewById<EditText>(R.id.under_layer_edt).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // An empty field on blur is treated as too low. It gets the lower bound, and the
                // toast shows the allowed "l-r" range.
                if (requireView().findViewById<EditText>(R.id.under_layer_edt).text.toString() == "") {
                    requireView().findViewById<EditText>(R.id.under_layer_edt)
                        .setText(slicePerfect.bottom_layers_l.toString())
                    ToastUtils.showShort(
                        getString(R.string.settings_bottom_layers_content) + getString(R.string.ac_scope) + "${slicePerfect.bottom_layers_l}-${slicePerfect.bottom_layers_r}" + getString(
                            R.string.ac_nit
                        )
                    )
                } else {
                    // Both checks below read this original string, so when _l is not above _r at
                    // most one reset happens. For example, with bounds 2 and 10, "12" is set to
                    // the upper bound and "1" to the lower.
                    var number =
                        requireView().findViewById<EditText>(R.id.under_layer_edt).text.toString()
                    // The text is compared as a Float against the bound, so both integer and
                    // decimal bounds work in this comparison.
                    if (number.toFloat() > slicePerfect.bottom_layers_r) {
                        requireView().findViewById<EditText>(R.id.under_layer_edt)
                            .setText(slicePerfect.bottom_layers_r.toString())
                        ToastUtils.showShort(
                            getString(R.string.settings_bottom_layers_content) + getString(R.string.ac_scope) + "${slicePerfect.bottom_layers_l}-${slicePerfect.bottom_layers_r}" + getString(
                                R.string.ac_nit
                            )
                        )
                    }
                    if (number.toFloat() < slicePerfect.bottom_layers_l) {
                        requireView().findViewById<EditText>(R.id.under_layer_edt)
                            .setText(slicePerfect.bottom_layers_l.toString())
                        ToastUtils.showShort(
                            getString(R.string.settings_bottom_layers_content) + getString(R.string.ac_scope) + "${slicePerfect.bottom_layers_l}-${slicePerfect.bottom_layers_r}" + getString(
                                R.string.ac_nit
                            )
                        )
                    }
                }
            }


        }





        //Z轴移动距离
        requireView().findViewById<EditText>(R.id.up_height_edt).setText(
            NumberUtils.format(settings.z_up_height, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.z_up_height > paramPerfect.z_up_height_r || settings.z_up_height < paramPerfect.z_up_height_l) {
            requireView().findViewById<View>(R.id.warn_up_height).visibility = View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.up_height_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_up_height).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.up_height_edt), 160)
        }
        requireView().findViewById<EditText>(R.id.up_height_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))
        requireView().findViewById<EditText>(R.id.up_height_edt).setSelection(
            requireView().findViewById<EditText>(R.id.up_height_edt).text.length
        )
        // Clamps the Z lift height to the slicePerfect z_up_height bounds when the field loses
        // focus.
        bindRangeValidator(
            getString(R.string.up_height_tip),
            requireView().findViewById(R.id.up_height_edt),
            slicePerfect.z_up_height_r, slicePerfect.z_up_height_l
        )

        //底板上升速度
        requireView().findViewById<EditText>(R.id.up_speed_edt).setText(
            NumberUtils.format(settings.z_up_speed, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.z_up_speed > paramPerfect.z_up_speed_r || settings.z_up_speed < paramPerfect.z_up_speed_l) {
            requireView().findViewById<View>(R.id.warn_up_speed).visibility = View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.up_speed_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_up_speed).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.up_speed_edt), 160)
        }
        requireView().findViewById<EditText>(R.id.up_speed_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))
        requireView().findViewById<EditText>(R.id.up_speed_edt).setSelection(
            requireView().findViewById<EditText>(R.id.up_speed_edt).text.length
        )
        // Clamps the rise speed to the slicePerfect z_up_speed bounds when the field loses focus.
        bindRangeValidator(
            getString(R.string.up_speed_tip),
            requireView().findViewById(R.id.up_speed_edt),
            slicePerfect.z_up_speed_r, slicePerfect.z_up_speed_l
        )

        //底板下降速度 z_down_speed
        requireView().findViewById<EditText>(R.id.down_speed_edt).setText(
            NumberUtils.format(settings.z_down_speed, 2).toString()
        )
        //超出打印机参数范围时显示警告
        if (settings.z_down_speed > paramPerfect.z_down_speed_r || settings.z_down_speed < paramPerfect.z_down_speed_l) {
            requireView().findViewById<View>(R.id.warn_down_speed).visibility = View.VISIBLE
            setEditTextWidth(requireView().findViewById(R.id.down_speed_edt), 137)
        } else {
            requireView().findViewById<View>(R.id.warn_down_speed).visibility = View.GONE
            setEditTextWidth(requireView().findViewById(R.id.down_speed_edt), 160)
        }
        requireView().findViewById<EditText>(R.id.down_speed_edt)
            .setFilters(arrayOf(ModelInputFilter(2)))
        requireView().findViewById<EditText>(R.id.down_speed_edt).setSelection(
            requireView().findViewById<EditText>(R.id.down_speed_edt).text.length
        )
        // Clamps the descent speed to the slicePerfect z_down_speed bounds when the field loses
        // focus.
        bindRangeValidator(
            getString(R.string.down_speed_tip),
            requireView().findViewById(R.id.down_speed_edt),
            slicePerfect.z_down_speed_r, slicePerfect.z_down_speed_l
        )

        // Re-evaluates the warning on every edit against paramPerfect. An empty string leaves the
        // icon and width as they were.
        requireView().findViewById<EditText>(R.id.exposure_time_edt).afterTextChange {
            if (it != "") {
                // For example, with on_time bounds 1.0 and 3.0, typing "3.5" shows the icon and
                // narrows the field to 137 dp, and "2" hides it again and widens the field to 160
                // dp.
                if (it.toFloat() > paramPerfect.on_time_r || it.toFloat() < paramPerfect.on_time_l) {
                    requireView().findViewById<View>(R.id.warn_exposure_time).visibility =
                        View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.exposure_time_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_exposure_time).visibility =
                        View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.exposure_time_edt), 160)
                }
            }
        }
        // Tapping the icon shows the printer's suggested range for this parameter.
        requireView().findViewById<ImageView>(R.id.warn_exposure_time).setOnClickListener {
            showExposureTimeTip(it)
        }

        // Same warning logic as exposure time, using the off_time bounds.
        requireView().findViewById<EditText>(R.id.lighting_time_edt).afterTextChange {
            if (it != "") {
                if (it.toFloat() > paramPerfect.off_time_r || it.toFloat() < paramPerfect.off_time_l) {
                    requireView().findViewById<View>(R.id.warn_lighting_time).visibility =
                        View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.lighting_time_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_lighting_time).visibility =
                        View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.lighting_time_edt), 160)
                }

            }
        }
        requireView().findViewById<ImageView>(R.id.warn_lighting_time).setOnClickListener {
            showLightingTimeTip(it)
        }

        // Same warning logic, using the bottom_time bounds.
        requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt).afterTextChange {
            if (it != "") {
                if (it.toFloat() > paramPerfect.bottom_time_r || it.toFloat() < paramPerfect.bottom_time_l) {
                    requireView().findViewById<View>(R.id.warn_bottom_exposure_time).visibility =
                        View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.bottom_exposure_time_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_bottom_exposure_time).visibility =
                        View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.bottom_exposure_time_edt), 160)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.warn_bottom_exposure_time).setOnClickListener {
            showBottomExposureTip(it)
        }

        // Unlike the decimal fields, an empty layer count also shows the warning, and non-empty
        // text is parsed with toInt.
        requireView().findViewById<EditText>(R.id.under_layer_edt).afterTextChange {
            if (it != "") {
                if (it.toInt() > paramPerfect.bottom_layers_r || it.toInt() < paramPerfect.bottom_layers_l) {
                    requireView().findViewById<View>(R.id.warn_under_layer).visibility = View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.under_layer_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_under_layer).visibility = View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.under_layer_edt), 160)
                }
            } else {
                requireView().findViewById<View>(R.id.warn_under_layer).visibility = View.VISIBLE
                setEditTextWidth(requireView().findViewById(R.id.under_layer_edt), 137)
            }
        }
        requireView().findViewById<ImageView>(R.id.warn_under_layer).setOnClickListener {
            showUnderLayerTip(it)
        }



        // Same warning logic, using the z_up_height bounds.
        requireView().findViewById<EditText>(R.id.up_height_edt).afterTextChange {
            if (it != "") {
                if (it.toFloat() > paramPerfect.z_up_height_r || it.toFloat() < paramPerfect.z_up_height_l) {
                    requireView().findViewById<View>(R.id.warn_up_height).visibility = View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.up_height_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_up_height).visibility = View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.up_height_edt), 160)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.warn_up_height).setOnClickListener {
            showUpHeightTip(it)
        }

        // Same warning logic, using the z_up_speed bounds.
        requireView().findViewById<EditText>(R.id.up_speed_edt).afterTextChange {
            if (it != "") {
                if (it.toFloat() > paramPerfect.z_up_speed_r || it.toFloat() < paramPerfect.z_up_speed_l) {
                    requireView().findViewById<View>(R.id.warn_up_speed).visibility = View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.up_speed_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_up_speed).visibility = View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.up_speed_edt), 160)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.warn_up_speed).setOnClickListener {
            showUpSpeedTip(it)
        }

        // Same warning logic, using the z_down_speed bounds.
        requireView().findViewById<EditText>(R.id.down_speed_edt).afterTextChange {
            if (it != "") {
                if (it.toFloat() > paramPerfect.z_down_speed_r || it.toFloat() < paramPerfect.z_down_speed_l) {
                    requireView().findViewById<View>(R.id.warn_down_speed).visibility = View.VISIBLE
                    setEditTextWidth(requireView().findViewById(R.id.down_speed_edt), 137)
                } else {
                    requireView().findViewById<View>(R.id.warn_down_speed).visibility = View.GONE
                    setEditTextWidth(requireView().findViewById(R.id.down_speed_edt), 160)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.warn_down_speed).setOnClickListener {
            showDownSpeedTip(it)
        }

        // 系统返回键控制
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            // System back only navigates up. It neither saves nor asks about discarding edits. The
            // callback is tied to this fragment's lifecycle.
            override fun handleOnBackPressed() {
                nav().navigateUp()
            }
        })

        // Replaces the onBackClick listener set earlier on the same view, so a tap now goes
        // through onCancelClick.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }

    }


    //返回上一层页面
    private fun onBackClick(view: View) {
        // Pops this destination from the navigation back stack without sending anything.
        nav().navigateUp()
    }

    //取消
    private fun onCancelClick(view: View) {
        nav().navigateUp()
    }

    //保存
    private fun onSaveClick(view: View) {
        // The layer count is parsed as Int and the other six values as Float. All seven are read
        // before any range check runs.
        var under_layer_edt =
            requireView().findViewById<EditText>(R.id.under_layer_edt).text.toString().toInt()
        var bottom_exposure_time_edt =
            requireView().findViewById<EditText>(R.id.bottom_exposure_time_edt).text.toString()
                .toFloat()
        var lighting_time_edt =
            requireView().findViewById<EditText>(R.id.lighting_time_edt).text.toString().toFloat()
        var exposure_time_edt =
            requireView().findViewById<EditText>(R.id.exposure_time_edt).text.toString().toFloat()


        var down_speed_edt =
            requireView().findViewById<EditText>(R.id.down_speed_edt).text.toString().toFloat()
        var up_height_edt =
            requireView().findViewById<EditText>(R.id.up_height_edt).text.toString().toFloat()
        var up_speed_edt =
            requireView().findViewById<EditText>(R.id.up_speed_edt).text.toString().toFloat()

        // The checks run in this fixed order and stop at the first failure, so only one toast
        // shows per tap. For example, with on_time bounds 1.0 and 3.0, an exposure of 3.5 toasts
        // the range "1.0-3.0" and nothing is sent.
        if (exposure_time_edt > slicePerfect.on_time_r || exposure_time_edt < slicePerfect.on_time_l) {
            ToastUtils.showShort(getString(R.string.exposure_time_tip)+getString(R.string.ac_scope) + "${slicePerfect.on_time_l}-${slicePerfect.on_time_r}" + getString(R.string.ac_nit))
            return
        }
        if (lighting_time_edt > slicePerfect.off_time_r || lighting_time_edt < slicePerfect.off_time_l) {
            ToastUtils.showShort(getString(R.string.lighting_time_tip)+getString(R.string.ac_scope) + "${slicePerfect.off_time_l}-${slicePerfect.off_time_r}" + getString(R.string.ac_nit))
            return
        }
        if (bottom_exposure_time_edt > slicePerfect.bottom_time_r || bottom_exposure_time_edt < slicePerfect.bottom_time_l) {
            ToastUtils.showShort(getString(R.string.bottom_exposure_time_tip)+getString(R.string.ac_scope) + "${slicePerfect.bottom_time_l}-${slicePerfect.bottom_time_r}" + getString(R.string.ac_nit))
            return
        }
        // The integer layer count is checked against the slicePerfect bottom_layers bounds.
        if (under_layer_edt > slicePerfect.bottom_layers_r || under_layer_edt < slicePerfect.bottom_layers_l) {
            ToastUtils.showShort(getString(R.string.settings_bottom_layers_content)+getString(R.string.ac_scope) + "${slicePerfect.bottom_layers_l}-${slicePerfect.bottom_layers_r}" + getString(R.string.ac_nit))
            return
        }

        if (up_height_edt > slicePerfect.z_up_height_r || up_height_edt < slicePerfect.z_up_height_l) {
            ToastUtils.showShort(getString(R.string.up_height_tip)+getString(R.string.ac_scope) + "${slicePerfect.z_up_height_l}-${slicePerfect.z_up_height_r}" + getString(R.string.ac_nit))
            return
        }

        if (up_speed_edt > slicePerfect.z_up_speed_r || up_speed_edt < slicePerfect.z_up_speed_l) {
            ToastUtils.showShort(getString(R.string.up_speed_tip)+getString(R.string.ac_scope) + "${slicePerfect.z_up_speed_l}-${slicePerfect.z_up_speed_r}" + getString(R.string.ac_nit))
            return
        }

        if (down_speed_edt > slicePerfect.z_down_speed_r || down_speed_edt < slicePerfect.z_down_speed_l) {
            ToastUtils.showShort(getString(R.string.down_speed_tip)+getString(R.string.ac_scope) + "${slicePerfect.z_down_speed_l}-${slicePerfect.z_down_speed_r}" + getString(R.string.ac_nit))
            return
        }

        // The arguments are positional, so their order must match the Settings constructor:
        // layers, bottom time, off time, on time, down speed, up height, up speed. Swapping two
        // Float values would still compile. This local shadows the settings field, which keeps the
        // values loaded at start.
        val settings = Settings(
            under_layer_edt,
            bottom_exposure_time_edt,
            lighting_time_edt,
            exposure_time_edt,
            down_speed_edt,
            up_height_edt,
            up_speed_edt,
        )

        // The literal 6 and the two empty strings are passed as given. The reply is not returned
        // here; it arrives through sendOrderSettingData.
        val sendOrderRequest = SendOrderRequest(recordId, "", printerId, 6, "", settings)
        viewModel.sendOrderSetting(sendOrderRequest)
    }


    //提示打印机建议的参数范围
    private fun showExposureTimeTip(view: View) {

        // The tip shows the paramPerfect bounds that drive the warning icon, not the slicePerfect
        // range that save enforces.
        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.exposure_time_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.on_time_l}-${paramPerfect.on_time_r}" + getString(R.string.file_transfer_suggest_unit)
        )

    }

    private fun showLightingTimeTip(view: View) {

        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.lighting_time_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.off_time_l}-${paramPerfect.off_time_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }

    private fun showBottomExposureTip(view: View) {
        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.bottom_exposure_time_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.bottom_time_l}-${paramPerfect.bottom_time_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }

    private fun showUnderLayerTip(view: View) {
        // Same message shape as the other tips, using the paramPerfect bottom_layers bounds.
        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.settings_bottom_layers_content) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.bottom_layers_l}-${paramPerfect.bottom_layers_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }


    private fun showUpHeightTip(view: View) {

        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.up_height_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.z_up_height_l}-${paramPerfect.z_up_height_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }

    private fun showUpSpeedTip(view: View) {
        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.up_speed_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.z_up_speed_l}-${paramPerfect.z_up_speed_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }

    private fun showDownSpeedTip(view: View) {
        ToastUtils.showShort(
            getString(R.string.file_transfer_suggest) + getString(R.string.down_speed_tip) + getString(R.string.file_transfer_suggest_scope) + "${paramPerfect.z_down_speed_l}-${paramPerfect.z_down_speed_r}" + getString(R.string.file_transfer_suggest_unit)
        )
    }


    /**
     * Only writes the field. initView reads it once to choose the layout, so calling this
     * afterwards does not change which layout is visible.
     */
    fun setSettingType(state: Int) {
        settingType = state
    }


    /**
     * Takes the upper bound before the lower one, and callers pass the _r field first. It moves
     * the cursor to the end and replaces any focus listener the field already had.
     */
    fun bindRangeValidator(tip: String, editText: EditText, maxValue: Float, minValue: Float) {
        editText.setSelection(editText.text.length)
        editText.setOnFocusChangeListener { view, hasFocus ->
            onEditTextFocusChanged(editText, minValue, tip, maxValue, view, hasFocus)
        }
    }

    /**
     * Acts only when focus is lost; nothing is checked while the field is being edited. For
     * example, with bounds 1.0 and 3.0, "4" becomes 3.0 formatted with two fraction digits, and
     * the toast lists "1.0-3.0".
     */
    private fun onEditTextFocusChanged(et: EditText, minValue: Float, tip: String, maxValue: Float, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // 失去焦点时把输入值限制在 {min}-{max} 之间并提示
            val text = et.text.toString()
            // An empty field on blur is filled with the minimum and then toasts the range.
            if (text == "") {
                et.setText(NumberUtils.format(minValue, 2).toString())

                ToastUtils.showShort(tip + getString(R.string.ac_scope) + "$minValue-$maxValue" + getString(R.string.ac_nit))
            } else {
                // Both comparisons use the original text, so writing the maximum back does not
                // feed into the minimum check.
                if (text.toFloat() > maxValue) {
                    et.setText(NumberUtils.format(maxValue, 2).toString())
                    ToastUtils.showShort(tip + getString(R.string.ac_scope) + "$minValue-$maxValue" + getString(R.string.ac_nit))
                }
                if (text.toFloat() < minValue) {
                    et.setText(NumberUtils.format(minValue, 2).toString())
                    ToastUtils.showShort(tip + getString(R.string.ac_scope) + "$minValue-$maxValue" + getString(R.string.ac_nit))
                }
            }

        }
    }

    /**
     * The number is converted with dp2px, so it is treated as dp despite the name sp. Passing the
     * params back through setLayoutParams requests a new layout, which changing the width field
     * alone would not do.
     */
    fun setEditTextWidth(view: EditText, sp: Int) {
        val mParams = view.layoutParams
        mParams.width = requireContext().dp2px(sp)
        view.layoutParams = mParams
    }

    /**
     * parseState passes the ApiResponse to the first lambda on success and the error to the
     * second. Only a response for which isSucces() is true closes the page. A failed response or
     * an error only shows a toast, and the edits stay on screen.
     */
    private fun handleSendResult(result: ResultState<ApiResponse<SendOrderResponse>>) {
        parseState(result, {
            //提示修改结果
            if (it.isSucces()) {
                ToastUtils.showShort(it.msg)
                nav().navigateUp()
            } else {
                ToastUtils.showShort(it.msg)
            }


        }, {

            // Shows the failure's errorMsg and keeps the page open.
            ToastUtils.showShort(it.errorMsg)
        })
    }


}
