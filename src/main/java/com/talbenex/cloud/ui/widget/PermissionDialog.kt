/*
 * A PermissionX rationale dialog. onCreate sets its title to message and adds one inflated row for
 * each permission. The three overrides hand PermissionX the confirm and cancel buttons and the
 * same list of permissions to request.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog
import com.talbenex.cloud.R

/**
 * Explains why the permissions are asked for, one row a permission, before PermissionX asks
 * again or sends the user to the settings.
 */
class PermissionDialog(context: Context, private val message: String, private val permissions: List<String>) :
    RationaleDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_dialog_layout)
        findViewById<TextView>(R.id.title).text = message
        val layout = findViewById<LinearLayout>(R.id.permissionsLayout)
        for (permission in permissions) {
            val item = LayoutInflater.from(context).inflate(R.layout.permissions_item, layout, false)
            // Only the part after the last dot is shown, e.g. android.permission.CAMERA becomes
            // CAMERA. A name without a dot is shown whole.
            item.findViewById<TextView>(R.id.permissionText).text = permission.substringAfterLast('.')
            layout.addView(item)
        }
    }

    override fun getPositiveButton(): View = findViewById(R.id.confirm_button)

    override fun getNegativeButton(): View = findViewById(R.id.cancel_button)

    override fun getPermissionsToRequest(): List<String> = permissions
}
