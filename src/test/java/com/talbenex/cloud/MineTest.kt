/*
 * Covers the Mine tab and the pages under it through the UI: editing the nickname and labels,
 * sending feedback, and clearing the cache and opening About from settings. It also checks the
 * lists of liked, favoured and own models. Each test logs in through Screens, adds accounts or
 * models on Cloud.server and acts on views by id. It then checks both the screen and what the
 * server stored, using waitFor wherever the answer arrives after posted work.
 */
package com.talbenex.cloud

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.ui.activity.CustomerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTest {


    @Test
    fun anEditedNicknameIsSavedAndShowsOnTheMinePage() {
        val app = Screens().loggedIn("mia@example.com")
        app.click(R.id.navigation_mine)
        app.waitFor { app.view<TextView>(R.id.username).text == "mia" }
        app.open(R.id.action_mine_to_info)
        // A nickname with a space is refused with the tips_name_with_space toast and nothing is
        // saved, so the second try with "Mia" is the one that reaches the server.
        app.click(R.id.rel_name)
        app.type(R.id.edt_nickname, "Mia Rose")
        app.click(R.id.save_btn)
        assertEquals(app.activity.getString(R.string.tips_name_with_space), app.toast)
        app.type(R.id.edt_nickname, "Mia")
        app.click(R.id.save_btn)
        // Saving returns to the personal info screen, and the stored user_nickname is read back
        // from the account's profile JSON.
        app.waitFor { app.screen == R.id.personalinfofragment }
        assertEquals("Mia", Cloud.account("mia@example.com").profile.get("user_nickname").asString)
        // The Mine page must show the new name after going up, with no manual refresh.
        app.nav.navigateUp()
        app.idle()
        assertEquals("Mia", app.view<TextView>(R.id.username).text.toString())
    }

    @Test
    fun atMostThreeLabelsAreChosenAndSaved() {
        val app = Screens().loggedIn("labels@example.com")
        app.open(R.id.action_mine_to_info)
        app.click(R.id.rel_label)
        // Saving with no label chosen is refused with the label_none toast.
        app.click(R.id.save_btn)
        assertEquals(app.activity.getString(R.string.label_none), app.toast)
        val flow = app.view<android.view.ViewGroup>(R.id.label_flowLayout)
        // The flow layout holds one child per server label once loaded, and at least four labels
        // are needed for the four taps that follow.
        app.waitFor { flow.childCount == Cloud.server.labels.size }
        (0 until 4).forEach { flow.getChildAt(it).performClick() }
        // The fourth tap is refused with label_max_limit, so only three labels are selected and
        // the saved label array has size 3.
        assertEquals(app.activity.getString(R.string.label_max_limit), app.toast)
        app.click(R.id.save_btn)
        app.waitFor { app.screen == R.id.personalinfofragment }
        assertEquals(3, Cloud.account("labels@example.com").profile.getAsJsonArray("label").size())
    }

    @Test
    fun feedbackIsSentWithItsContent() {
        Screens().loggedIn("fb@example.com")
        // CustomerActivity is built on its own, outside the navigation graph, and its fields are
        // found directly. Screens.view searches only the nav host's current fragment and the main
        // window.
        val page = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        page.findViewById<android.widget.EditText>(R.id.sign_edt).setText("The printer list is empty")
        page.findViewById<android.widget.EditText>(R.id.email).setText("fb@example.com")
        page.findViewById<android.view.View>(R.id.commit).performClick()
        // Each try idles the looper so the request can finish, and the block yields the newest
        // feedback only when its email matches, so an earlier entry with another email is not
        // taken.
        await { Cloud.server.feedback.lastOrNull()?.takeIf { it.email == "fb@example.com" }.also { Screens.idleLooper() } }
        assertEquals("The printer list is empty", Cloud.server.feedback.last().content)
    }

    @Test
    fun myLikesListTheLikedModelsAndAnUnlikedOneLeavesOnRefresh() {
        val app = Screens().loggedIn("liker@example.com")
        Cloud.register("maker@example.com", "abcd1234")
        val model = Cloud.server.addModel(Cloud.account("maker@example.com"), "Benchy", 2)
        // The like is added straight on the server's model, and the list reads it from there when
        // opened.
        model.likes.add(Cloud.account("liker@example.com").id)
        app.open(R.id.action_mine_to_like)
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).any { "Benchy" in app.texts(it) } }
        // Benchy is the account's only liked model, so row 0 is its row; the dislike icon must
        // remove the like on the server.
        app.rows(list)[0].findViewById<android.view.View>(R.id.iv_dislike).performClick()
        app.waitFor { model.likes.isEmpty() }
        app.nav.navigateUp()
        app.open(R.id.action_mine_to_like)
        // The reopened screen has a new RecyclerView, found again by id, so either the old adapter
        // is empty or the new list has no Benchy row.
        app.waitFor { (list.adapter?.itemCount ?: -1) == 0 || app.rows(app.view(R.id.recyclerView)).none { "Benchy" in app.texts(it) } }
        assertTrue(model.likes.isEmpty())
    }

    @Test
    fun myModelsShowTheUploadsOfTheUser() {
        val app = Screens().loggedIn("owner@example.com")
        // Each files pair gives a file name and its size in bytes.
        Cloud.server.addModel(Cloud.account("owner@example.com"), "Gear", 2, files = listOf("gear.stl" to 2048L))
        app.open(R.id.action_mainfragment_to_mineModelFragment)
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).any { "Gear" in app.texts(it) } }
        // tv_count must end with the number of this user's models, here 1.
        assertTrue(app.view<TextView>(R.id.tv_count).text.endsWith("1"))
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun theSettingsRowsClearTheCacheCheckTheVersionAndOpenAbout() {
        val app = Screens().loggedIn("settings@example.com")
        // A 4096-byte file in the cache directory shows in the cache row as "4.00KB", that is 4096
        // / 1024 with two decimals.
        java.io.File(app.activity.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        app.open(R.id.action_mine_to_setting)
        // Rows are used by position: 4 clears the cache, 3 checks the version and 2 opens About,
        // so reordering the settings list breaks these indices.
        val rows = app.rows(app.view(R.id.recyclerView))
        assertEquals("4.00KB", rows[4].findViewById<TextView>(R.id.right_text).text.toString())
        rows[4].performClick()
        assertEquals(app.activity.getString(R.string.clean_tips), app.toast)
        // Clearing must empty the cache directory itself, not just the shown size.
        assertTrue(app.activity.cacheDir.listFiles()!!.isEmpty())
        rows[3].performClick()
        assertEquals(app.activity.getString(R.string.not_update), app.toast)
        rows[2].performClick()
        val about = org.robolectric.Shadows.shadowOf(app.activity).nextStartedActivity
        // About is started with type 4, and the activity is then built from that same intent to
        // check that this type shows the About title.
        assertEquals(4, about.getIntExtra("type", 0))
        val page = Robolectric.buildActivity(com.talbenex.cloud.ui.activity.UserAgreementActivity::class.java, about).setup().get()
        assertEquals(app.activity.getString(R.string.About), page.findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun myFavouritesListTheFavouredModels() {
        val app = Screens().loggedIn("fan@example.com")
        Cloud.register("artist@example.com", "abcd1234")
        val model = Cloud.server.addModel(Cloud.account("artist@example.com"), "Vase", 3)
        model.favourites.add(Cloud.account("fan@example.com").id)
        app.open(R.id.action_mainfragment_to_mineCollectionFragment)
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).any { "Vase" in app.texts(it) } }
    }
}
