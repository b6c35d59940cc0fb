// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta), a service SDK that is not rebuilt:
// an update check that reaches no server and so never finds an update.
package com.tencent.bugly.beta

object Beta {
    class UpgradeInfo(val versionCode: Int, val versionName: String)

    var checks = 0
        private set

    @JvmStatic
    fun checkUpgrade() {
        checks++
    }

    @JvmStatic
    fun getUpgradeInfo(): UpgradeInfo? = null
}
