package com.talbenex.cloud

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talbenex.cloud.ui.fragment.modelbase.ModelFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelLibraryTest {

    private fun account(email: String) = Cloud.server.accounts.first { it.email == email }

    /** The titles that the shown category's list holds, of the ones given, in the order shown. */
    private fun Screens.shown(vararg titles: String): List<String> {
        val library = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<ModelFragment>().first()
        val page = library.childFragments[library.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem]
        return rows(page.requireView().findViewById<RecyclerView>(R.id.recyclerView)).flatMap { texts(it) }.filter { it in titles }
    }

    @Test
    fun modelsShowInTheirCategoryAndInTheOrderAsked() {
        val app = Screens().loggedIn("browse@example.com")
        val owner = account("browse@example.com")
        Cloud.server.addModel(owner, "Dragon", 1).likes.addAll(listOf(90, 91))
        Cloud.server.addModel(owner, "Knight", 1)
        Cloud.server.addModel(owner, "Wrench", 2)
        app.click(R.id.navigation_model)
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Knight", "Dragon") }
        app.click(R.id.sort_img)
        app.view<ViewGroup>(R.id.label_sort).getChildAt(1).performClick()
        app.click(R.id.category_save)
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Dragon", "Knight") }
        app.click(R.id.sort_img)
        app.view<ViewGroup>(R.id.label_category).getChildAt(1).performClick()
        app.click(R.id.category_save)
        app.waitFor { app.shown("Dragon", "Knight", "Wrench") == listOf("Wrench") }
    }

    @Test
    fun aSearchFindsAModelByAWordOfItsNameAndLikingNeedsLogin() {
        val app = Screens()
        Cloud.register("potter@example.com", "abcd1234")
        Cloud.server.addModel(account("potter@example.com"), "Ceramic vase", 3)
        Cloud.server.addModel(account("potter@example.com"), "Desk lamp", 2)
        app.open(R.id.action_to_model_search)
        app.waitFor { app.rows(app.view(R.id.search_hotRv)).any { "vase" in app.texts(it) } }
        app.type(R.id.search_edt, "vase")
        app.click(R.id.search_tv)
        app.waitFor { app.screen == R.id.modelSearchResultFragment }
        val results = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(results).flatMap { app.texts(it) }.contains("Ceramic vase") }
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
        for (i in listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 5)) {
            app.type(R.id.search_label, "word$i")
            app.click(R.id.search_tv)
        }
        app.nav.navigateUp()
        app.idle()
        val history = app.rows(app.view(R.id.search_historyRv)).flatMap { app.texts(it) }
        assertEquals(listOf("word5", "word11", "word10", "word9", "word8", "word7", "word6", "word4", "word3", "word2"), history)
    }
}
