/*
 * Checks the messages area of the app end to end. Notices added on Cloud.server through notify
 * must appear in the project, system and likes-received lists. Push intents handed to the app's
 * PushMessageReceiver must store the registration id, raise the unread badge and open
 * MainActivity. Screens drives navigation and waiting, and push builds each broadcast by hand and
 * calls the receiver itself.
 */
package com.talbenex.cloud

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloud.stub.notify
import cn.jpush.android.service.JPushMessageReceiver
import com.talbenex.cloud.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    /**
     * Builds an intent limited to the app's package, lets the caller add extras, and calls
     * onReceive directly with the application, so the receiver runs at once on the test thread.
     */
    private fun push(action: String, extras: Intent.() -> Unit = {}) {
        val intent = Intent(action).setPackage("com.talbenex.cloud").apply(extras)
        com.talbenex.cloud.ui.receiver.PushMessageReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(), intent)
    }

    @Test
    fun theMessageListsShowWhatTheServerHolds() {
        val app = Screens().loggedIn("reader@example.com")
        val me = Cloud.account("reader@example.com")
        // Each notice is looked for in the list opened for it; navigateUp returns to the messages
        // page so the second action is valid from there.
        Cloud.server.notify(me.id, 1, "Print finished", "Benchy finished on Printer A")
        Cloud.server.notify(me.id, 2, "Maintenance", "The cloud is down on Sunday")
        app.open(R.id.action_information_to_projectNotification)
        val projects = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(projects).any { "Print finished" in app.texts(it) } }
        app.nav.navigateUp(); app.idle()
        app.open(R.id.action_information_to_systemMessage)
        val system = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(system).any { "Maintenance" in app.texts(it) } }
    }

    @Test
    fun aLikeFromAnotherUserShowsInLikesReceived() {
        val app = Screens().loggedIn("liked@example.com")
        Cloud.register("fan@example.com", "abcd1234")
        val me = Cloud.account("liked@example.com")
        Cloud.server.notify(me.id, 2, "Like", "liked Vase", Cloud.account("fan@example.com"))
        // putInt("count", 1) supplies the argument that the likes-received screen is opened with.
        app.open(R.id.action_information_to_clickSignFragment, android.os.Bundle().apply { putInt("count", 1) })
        val list = app.view<RecyclerView>(R.id.recyclerView)
        // The row must show the liking account's name as well as the notice text.
        app.waitFor { app.rows(list).any { "fan" in app.texts(it) && "liked Vase" in app.texts(it) } }
    }

    @Test
    fun aDeliveredPushRaisesTheBadgeOnTheMessagesPage() {
        val app = Screens().loggedIn("pushed@example.com")
        push(JPushMessageReceiver.ACTION_REGISTRATION) { putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, "rid-42") }
        // No idle runs between the push and this check, so the id must be stored during onReceive
        // itself.
        assertEquals("rid-42", CacheUtil.getRegistrationId())
        // The messages page is opened before the notification arrives; the later idle lets the
        // update reach the badge, which must show "1" and be visible.
        app.click(R.id.navigation_information)
        push(JPushMessageReceiver.ACTION_NOTIFICATION_RECEIVED) { putExtra(JPushMessageReceiver.EXTRA_TITLE, "Print finished") }
        app.idle()
        assertEquals(1, CacheUtil.messageCount)
        val badge = app.view<TextView>(R.id.count)
        assertEquals("1", badge.text.toString())
        assertTrue(badge.isShown)
    }

    @Test
    fun openingANotificationOpensTheAppWithItsExtras() {
        // No login is needed here: opening a notification starts MainActivity, and the alert is
        // passed on under the push library's own extra key.
        push(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED) {
            putExtra(JPushMessageReceiver.EXTRA_TITLE, "Print finished"); putExtra(JPushMessageReceiver.EXTRA_ALERT, "Benchy")
        }
        val opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.talbenex.cloud.ui.activity.MainActivity::class.java.name, opened.component!!.className)
        assertEquals("Benchy", opened.getStringExtra("cn.jpush.android.ALERT"))
    }
}
