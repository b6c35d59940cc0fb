package com.talbenex.cloud.ui.fragment.workbench

import com.talbenex.cloud.ui.adapter.GCodeAdapter

/**
 * Factory function to create GCodeAdapter with an empty list.
 */
object MyGcodesAdapterFactory : () -> GCodeAdapter{
    /**
     * Starts empty. Rows arrive later through setList or addData as pages load.
     */
    override fun invoke(): GCodeAdapter {
        return GCodeAdapter(mutableListOf())
    }
}
