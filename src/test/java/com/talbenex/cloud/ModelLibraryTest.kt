/*
 * Exercises the model library through the UI: choosing a category and sort, searching with its
 * history and paging, liking and sharing from a model's detail, and the owner's unpublish and
 * delete menu. It also covers an author's page with its tabs. The private shown helper reads
 * titles from the category page that the library's ViewPager2 displays, keeping only the titles
 * given so other rows do not matter. Tests add categories, accounts and models on Cloud.server,
 * then wait on visible rows or on the current navigation destination.
 */
package com.talbenex.cloud

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talbenex.cloud.ui.fragment.modelbase.ModelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelLibraryTest {


    /** The titles that the shown category's list holds, of the ones given, in the order shown. */
    private fun Screens.shown(vararg titles: String): List<String> {
        // The library fragment sits inside the nav host's primary fragment, two child managers
        // down; first() throws if no ModelFragment is there yet.
        val library = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<ModelFragment>().first()
        // The page is taken from the library's childFragments at the pager's current position, so
        // the two must be in the same order.
        val page = library.childFragments[library.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem]
        // Filtering keeps the row order but drops any text not among titles, such as counts or
        // author names.
        return rows(page.requireView().findViewById<RecyclerView>(R.id.recyclerView)).flatMap { texts(it) }.filter { it in titles }
    }

    @Test
    fun modelsShowInTheirCategoryAndInTheOrderAsked() {
        val app = Screens().loggedIn("browse@example.com")
        val owner = Cloud.account("browse@example.com")
        Cloud.server.categories.addAll(listOf(11 to "Dragons", 12 to "Wrenches"))
        // Dragon is added first with two likes and Knight later with none, so the two sorts below
        // give opposite orders.
        Cloud.server.addModel(owner, "Dragon", 11).likes.addAll(listOf(90, 91))
        Cloud.server.addModel(owner, "Knight", 11)
        Cloud.server.addModel(owner, "Wrench", 12)
        app.click(R.id.navigation_model)
        // Waits for sort_img to be visible, then picks the sort label at index sort and the
        // category label at that category's index in Cloud.server.categories, so the panel's
        // labels must follow that list's order.
        fun choose(category: Int, sort: Int) {
            app.waitFor { app.view<View>(R.id.sort_img).visibility == View.VISIBLE }
            app.click(R.id.sort_img)
            app.view<ViewGroup>(R.id.label_sort).getChildAt(sort).performClick()
            app.view<ViewGroup>(R.id.label_category).getChildAt(Cloud.server.categories.indexOfFirst { it.first == category }).performClick()
            app.click(R.id.category_save)
        }
        choose(11, 0)
        // Sort 0 puts the later-added Knight first, and Wrench, being in the other category, is
        // left out.
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Knight", "Dragon") }
        choose(11, 1)
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Dragon", "Knight") }
        choose(12, 1)
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Wrench") }
    }

    @Test
    fun aSearchFindsAModelByAWordOfItsNameAndLikingNeedsLogin() {
        // There is no login here, so the like tap at the end must lead to the login screen.
        val app = Screens()
        Cloud.register("potter@example.com", "abcd1234")
        Cloud.server.addModel(Cloud.account("potter@example.com"), "Ceramic vase", 3)
        Cloud.server.addModel(Cloud.account("potter@example.com"), "Desk lamp", 2)
        app.open(R.id.action_to_model_search)
        // Waiting for the hot searches list means the search page has loaded before typing.
        app.waitFor { app.rows(app.view(R.id.search_hotRv)).isNotEmpty() }
        app.type(R.id.search_edt, "vase")
        app.click(R.id.search_tv)
        app.waitFor { app.screen == R.id.modelSearchResultFragment }
        val results = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(results).flatMap { app.texts(it) }.contains("Ceramic vase") }
        // Only Ceramic vase contains the word vase; Desk lamp must not appear among the results.
        assertEquals(listOf("Ceramic vase"), app.rows(results).flatMap { app.texts(it) }.filter { it == "Ceramic vase" || it == "Desk lamp" })
        app.rows(results).first().findViewById<android.view.View>(R.id.likeIcon).performClick()
        app.waitFor { app.screen == R.id.loginFragment }
    }

    @Test
    fun theSearchHistoryKeepsTheTenNewestOnce() {
        val app = Screens()
        app.open(R.id.action_to_model_search)
        app.type(R.id.search_edt, "word0")
        app.click(R.id.search_tv)
        app.waitFor { app.screen == R.id.modelSearchResultFragment }
        // After the first search opens the results, the later searches use the results page's
        // search_label. word5 is searched twice, and the history keeps each word once, newest
        // first, capped at ten. So word0 and word1 drop off and word5 moves to the front.
        for (i in listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 5)) {
            app.type(R.id.search_label, "word$i")
            app.click(R.id.search_tv)
        }
        app.nav.navigateUp()
        app.idle()
        val history = app.rows(app.view(R.id.search_historyRv)).flatMap { app.texts(it) }
        assertEquals(listOf("word5", "word11", "word10", "word9", "word8", "word7", "word6", "word4", "word3", "word2"), history)
    }

    @Test
    fun aLikeFromTheDetailShowsInItsCountAndInMyLikesAndCopyLinkFillsTheClipboard() {
        val app = Screens().loggedIn("fan@example.com")
        Cloud.register("maker@example.com", "abcd1234")
        val model = Cloud.server.addModel(Cloud.account("maker@example.com"), "Gear box", 2, files = listOf("gear.stl" to 2048L))
        app.open(R.id.actionToDetail, android.os.Bundle().apply { putInt("modelId", model.id) })
        // A like count of "0" shows that the detail has loaded this model.
        app.waitFor { app.view<TextView>(R.id.like_counts).text == "0" }
        assertEquals(View.VISIBLE, app.view<View>(R.id.share_image).visibility)
        app.click(R.id.likes_icon)
        app.waitFor { app.view<TextView>(R.id.like_counts).text == "1" }
        assertTrue(Cloud.account("fan@example.com").id in model.likes)
        app.click(R.id.share_image)
        app.click(R.id.copy_link)
        val clipboard = app.activity.getSystemService(android.content.ClipboardManager::class.java)
        // The copied link carries the model id in the share page's query string.
        assertEquals("https://cloud.example/h5/share/#/pages/index/index?id=${model.id}", clipboard.primaryClip!!.getItemAt(0).text)
        app.nav.navigateUp()
        // Opening My likes from here checks that the like reached the list as well as the server.
        app.open(R.id.action_mine_to_like)
        app.waitFor { app.rows(app.view(R.id.recyclerView)).any { "Gear box" in app.texts(it) } }
    }

    @Test
    fun theOwnersMenuUnpublishesAndDeletesTheModelAfterConfirm() {
        val app = Screens().loggedIn("owner@example.com")
        val model = Cloud.server.addModel(Cloud.account("owner@example.com"), "Vase stand", 1)
        app.open(R.id.action_mainfragment_to_mineModelFragment)
        val mine = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(mine).any { "Vase stand" in app.texts(it) } }
        app.rows(mine).first { "Vase stand" in app.texts(it) }.performClick()
        // The row opens the owner's detail; waiting for like_counts "0" makes the menu act on a
        // loaded model.
        app.waitFor { app.screen == R.id.modeldetailfragment && app.view<TextView>(R.id.like_counts).text == "0" }
        app.click(R.id.model_more)
        val menu = app.view<RecyclerView>(R.id.popup_recyclerView)
        // Menu row 0 holds the publish switch, and toggling it must set the model's status to 0 on
        // the server.
        app.rows(menu)[0].findViewById<View>(R.id.model_is_publish_switch).performClick()
        app.waitFor { model.status == 0 }
        // Row 2 deletes after a confirmation; once tv_confirm is tapped the app returns to My
        // models and the model must be gone from the server.
        app.rows(menu)[2].performClick()
        app.click(R.id.tv_confirm)
        app.waitFor { app.screen == R.id.mineModelFragment }
        assertTrue(model !in Cloud.server.models)
    }

    @Test
    fun theAuthorsPageShowsTheirInfoModelsAndFavourites() {
        val app = Screens()
        Cloud.register("sculptor@example.com", "abcd1234")
        Cloud.register("painter@example.com", "abcd1234")
        val sculptor = Cloud.account("sculptor@example.com")
        // The stored signature is empty, so the page must show the other_sign_empty text; country
        // and city are shown joined by one space.
        sculptor.profile.apply { addProperty("signature", ""); addProperty("country", "Germany"); addProperty("city", "Berlin") }
        val bust = Cloud.server.addModel(sculptor, "Bust", 1)
        // Easel is made by another account but favoured by the sculptor, so it belongs on the
        // sculptor's favourites tab.
        Cloud.server.addModel(Cloud.account("painter@example.com"), "Easel", 2).favourites.add(sculptor.id)
        app.open(R.id.actionToDetail, android.os.Bundle().apply { putInt("modelId", bust.id) })
        app.waitFor { app.view<TextView>(R.id.title).text == "sculptor" }
        app.click(R.id.head_image)
        app.waitFor { app.screen == R.id.othersPersonalFragment && app.view<TextView>(R.id.username).text == "sculptor" }
        assertEquals(app.activity.getString(R.string.other_sign_empty), app.view<TextView>(R.id.sign_tv).text.toString())
        assertEquals("Germany Berlin", app.view<TextView>(R.id.country_tv).text.toString())
        val page = app.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        // Each tab is found by its fragment class among the page's children, not by pager
        // position.
        fun tab(type: Class<*>) = page.childFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(tab(com.talbenex.cloud.ui.fragment.modelbase.OtherModelFragment::class.java)).any { "Bust" in app.texts(it) } }
        // Switching the pager to position 1 brings up the favourites tab before it is looked for.
        app.view<ViewPager2>(R.id.view_pager).currentItem = 1
        app.waitFor { app.rows(tab(com.talbenex.cloud.ui.fragment.modelbase.OtherCollectionFragment::class.java)).any { "Easel" in app.texts(it) } }
        // A restored tab is made again through the no-argument constructor, as the system does.
        for (type in listOf(com.talbenex.cloud.ui.fragment.modelbase.OtherModelFragment::class.java, com.talbenex.cloud.ui.fragment.modelbase.OtherCollectionFragment::class.java))
            // instantiate throws if either class lacks a public no-argument constructor, which
            // fails the test.
            page.childFragmentManager.fragmentFactory.instantiate(app.activity.classLoader, type.name)
        // Back from one of their models to their page.
        app.rows(tab(com.talbenex.cloud.ui.fragment.modelbase.OtherCollectionFragment::class.java)).first { "Easel" in app.texts(it) }.performClick()
        app.waitFor { app.screen == R.id.modeldetailfragment }
        // Back from the detail must restore the author's page with their name shown.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor { app.screen == R.id.othersPersonalFragment && app.view<TextView>(R.id.username).text == "sculptor" }
    }

    @Test
    fun searchResultsPageUntilAnEmptyPageEndsTheList() {
        val app = Screens()
        Cloud.register("pager@example.com", "abcd1234")
        (1..12).forEach { Cloud.server.addModel(Cloud.account("pager@example.com"), "Hinge $it", 2) }
        app.open(R.id.action_to_model_search)
        app.type(R.id.search_edt, "hinge")
        app.click(R.id.search_tv)
        val results = app.view<RecyclerView>(R.id.recyclerView)
        // Once at least ten rows are loaded, total_size must already count all 12 matches.
        app.waitFor { results.adapter!!.itemCount >= 10 }
        assertEquals("${app.activity.getString(R.string.search_result_total)} 12 ${app.activity.getString(R.string.text_model)}", app.view<TextView>(R.id.total_size).text.toString())
        // Each round lays the list out, marks a drag and scrolls far past the end so the list asks
        // for the next page. It then lays out and idles so the answer is added. Three rounds leave
        // room for the final empty page that ends loading.
        repeat(3) {
            app.rows(results)
            results.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
            results.scrollBy(0, 100000)
            app.rows(results)
            app.idle()
        }
        val list = results as com.yanzhenjie.recyclerview.SwipeRecyclerView
        // Header and footer rows are taken off the adapter's count, so exactly the 12 seeded
        // models must remain.
        assertEquals(12, list.adapter!!.itemCount - list.headerCount - list.footerCount)
    }
}
