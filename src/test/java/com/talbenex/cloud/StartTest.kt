/*
 * Drives the launch flow and the agreement screen under Robolectric, checking which activity each
 * screen starts and what CacheUtil.isFirst reports afterwards. The first test chains activity
 * builds, giving each one the intent the one before it started. The link test clicks every
 * clickable span in the agreement text and checks the document page each one opens. The dialog
 * test shows loading from two Screens instances in turn and checks which activity the dialog was
 * made for.
 */
package com.talbenex.cloud

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.talbenex.cloud.ui.activity.FirstActivity
import com.talbenex.cloud.ui.activity.MainActivity
import com.talbenex.cloud.ui.activity.UserAgreementActivity
import com.talbenex.cloud.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchShowsTheAgreementScreenAndEnterLeadsToTheMainScreen() {
        // On a first launch MainActivity finishes itself during setup and starts FirstActivity, so
        // the activity returned here is already finishing.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FirstActivity::class.java.name, next.component!!.className)

        // Building from the recorded intent gives FirstActivity the same extras it would get from
        // the real launch.
        val first = Robolectric.buildActivity(FirstActivity::class.java, next).setup().get()
        first.findViewById<TextView>(R.id.enter).performClick()
        assertFalse(CacheUtil.isFirst())
        assertTrue(first.isFinishing)
        // Pressing enter clears the first-launch flag, so the next MainActivity below stays open
        // instead of redirecting.
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(later.isFinishing)
        // Runs the work posted to the main looper before the tab bar and title are read.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = later.findViewById<BottomNavigationViewEx>(R.id.nav_view)
        assertEquals(4, tabs.menu.size())
        assertEquals(later.getString(R.string.workbench), later.findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun theLoadingDialogIsMadeForTheActivityThatShowsIt() {
        Screens().activity.showLoading("")
        val next = Screens().activity
        next.showLoading("")
        // Two activities each show loading; the dialog must belong to the later one, not to the
        // first.
        assertSame(next, app.ui.common.dialog!!.windowContext)
        next.dismissLoading()
    }

    @Test
    fun eachLinkOpensItsDocumentAndExitCloses() {
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        val content = first.findViewById<TextView>(R.id.content)
        val links = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        for ((index, link) in links.withIndex()) {
            link.onClick(content)
            val intent = shadowOf(first).nextStartedActivity
            assertEquals(UserAgreementActivity::class.java.name, intent.component!!.className)
            // Span order sets the type extra: index 0 sends 1 and opens the user agreement, index
            // 1 sends 2 and opens the privacy policy.
            assertEquals(index + 1, intent.getIntExtra("type", 0))
            val page = Robolectric.buildActivity(UserAgreementActivity::class.java, intent).setup().get()
            val title = if (index == 0) R.string.user_agreement else R.string.privacy_policy
            assertEquals(page.getString(title), page.findViewById<TextView>(R.id.title).text)
        }
        first.findViewById<TextView>(R.id.exit).performClick()
        assertTrue(first.isFinishing)
        // Unlike enter, exit leaves isFirst true.
        assertTrue(CacheUtil.isFirst())
    }
}
