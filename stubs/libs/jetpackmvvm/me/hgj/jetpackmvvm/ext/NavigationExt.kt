// Stand-in for JetpackMvvm's NavigationExt (me.hgj.jetpackmvvm, not served): the NavController of
// a fragment or view, and navigation that ignores a second tap within the interval.
package me.hgj.jetpackmvvm.ext

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import java.util.WeakHashMap

fun Fragment.nav(): NavController = NavHostFragment.findNavController(this)

fun nav(view: View): NavController = Navigation.findNavController(view)

private val lastNavTimes = WeakHashMap<NavController, Long>()

fun NavController.navigateAction(resId: Int, bundle: Bundle? = null, interval: Long = 500) {
    val now = SystemClock.uptimeMillis()
    val last = lastNavTimes[this]
    if (last != null && now >= last && now < last + interval) return
    lastNavTimes[this] = now
    try {
        navigate(resId, bundle)
    } catch (e: Exception) {
        Log.w("navigateAction", "cannot navigate with ${e.message}")
    }
}
