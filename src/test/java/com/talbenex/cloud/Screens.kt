package com.talbenex.cloud

import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.blankj.utilcode.util.UtilsFileProvider
import com.talbenex.cloud.ui.activity.MainActivity
import com.talbenex.cloud.util.CacheUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The app after its first launch, on the main screen, talking to the cloud stand-in. */
class Screens {
    val activity: MainActivity

    init {
        // The platform creates the manifest's providers as the process starts; Robolectric does not.
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create(ProviderInfo().apply {
            authority = "com.talbenex.cloud.utilcode.fileprovider"
            grantUriPermissions = true
        })
        Cloud.server
        CacheUtil.setFirst(false)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /** Logs in through the login screen with an account that the stand-in holds. */
    fun loggedIn(email: String, password: String = "abcd1234"): Screens {
        Cloud.register(email, password)
        open(R.id.action_to_login)
        type(R.id.email_edt, email)
        type(R.id.password_edt, password)
        click(R.id.rl_login_btn)
        waitFor { screen == R.id.mainfragment }
        return this
    }

    /** The rows that a list shows, laid out on a phone-sized screen. */
    fun rows(list: androidx.recyclerview.widget.RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rows2(group: android.view.ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }

    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val screen: Int get() = nav.currentDestination!!.id

    /** Lets posted work and a second of delays run, and the stand-in answer. */
    fun idle() = idleLooper()

    companion object {
        fun idleLooper() {
            repeat(3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(30)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun <T : View> view(id: Int): T {
        val root = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        return root.findViewById(id) ?: activity.window.decorView.findViewById(id)
    }

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** A tap, at least the app's half-second guard after the last one. */
    fun click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view<View>(id).performClick()
        idle()
    }

    /** Taps the shown text, as a popup's list shows it. */
    fun tapText(text: String) {
        fun find(view: View): View? = when {
            view is android.widget.TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        waitFor { find(activity.window.decorView) != null }
        find(activity.window.decorView)!!.performClick()
        idle()
    }

    /** Goes to a screen as the app does, and waits for it to load. */
    fun open(action: Int, args: android.os.Bundle? = null) {
        nav.navigate(action, args)
        idle()
    }

    fun waitFor(condition: () -> Boolean) = await { if (condition()) true else { idle(); null } }

    val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString() ?: latestToastView()

    private fun latestToastView(): String? {
        fun text(view: View?): String? = when (view) {
            is android.widget.TextView -> view.text.toString()
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
            else -> null
        }
        return text(ShadowToast.getLatestToast()?.view)
    }
}
