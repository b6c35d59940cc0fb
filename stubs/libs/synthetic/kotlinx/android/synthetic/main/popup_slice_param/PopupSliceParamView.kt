// Stand-in for the kotlin-android-extensions plugin's synthetic views that SliceParamPopup imports as
// popup_slice_param (its layout is slice_param_popup; the plugin does not run here): each view looked up by its id.
package kotlinx.android.synthetic.main.popup_slice_param.view

import android.view.View
import com.talbenex.cloud.R

/**
 * An id missing from the view's tree makes these getters throw a NullPointerException, since the
 * declared non-null type checks findViewById's result; the plugin's properties are platform-typed
 * and give null.
 */
val View.bottom_exposure_time_edt: android.widget.EditText get() = findViewById(R.id.bottom_exposure_time_edt)
val View.btnCancel: android.widget.ImageView get() = findViewById(R.id.btnCancel)
val View.btnConfirm: android.widget.ImageView get() = findViewById(R.id.btnConfirm)
val View.down_speed_edt: android.widget.EditText get() = findViewById(R.id.down_speed_edt)
val View.exposure_time_edt: android.widget.EditText get() = findViewById(R.id.exposure_time_edt)
val View.label_flowLayout: com.zhengsr.tablib.view.flow.LabelFlowLayout get() = findViewById(R.id.label_flowLayout)
val View.layer_thickness_edt: android.widget.EditText get() = findViewById(R.id.layer_thickness_edt)
val View.lighting_time_edt: android.widget.EditText get() = findViewById(R.id.lighting_time_edt)
val View.title: android.widget.TextView get() = findViewById(R.id.title)
val View.under_layer_edt: android.widget.EditText get() = findViewById(R.id.under_layer_edt)
val View.up_height_edt: android.widget.EditText get() = findViewById(R.id.up_height_edt)
val View.up_speed_edt: android.widget.EditText get() = findViewById(R.id.up_speed_edt)
val View.warn_bottom_exposure_time: android.widget.ImageView get() = findViewById(R.id.warn_bottom_exposure_time)
val View.warn_down_speed: android.widget.ImageView get() = findViewById(R.id.warn_down_speed)
val View.warn_exposure_time: android.widget.ImageView get() = findViewById(R.id.warn_exposure_time)
val View.warn_layer_thickness: android.widget.ImageView get() = findViewById(R.id.warn_layer_thickness)
val View.warn_lighting_time: android.widget.ImageView get() = findViewById(R.id.warn_lighting_time)
val View.warn_under_layer: android.widget.ImageView get() = findViewById(R.id.warn_under_layer)
val View.warn_up_height: android.widget.ImageView get() = findViewById(R.id.warn_up_height)
val View.warn_up_speed: android.widget.ImageView get() = findViewById(R.id.warn_up_speed)
