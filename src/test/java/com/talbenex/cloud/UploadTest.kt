/*
 * Exercises model uploading through the UI: filling the upload form, the order of its validation
 * toasts, resuming a stored failed upload from the queue, and editing a model. The Screens
 * extensions below navigate to the upload page and deliver image and file picks by calling
 * onActivityResult directly, since no picker activity runs. Test data is put on Cloud.server, and
 * the assertions read back the models, uploads and fields it records; code on the test thread
 * locks Cloud.server while reading it. Each waitFor, idle or await lets queued main-looper work
 * finish before a view or Cloud.server is read.
 */
package com.talbenex.cloud

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UploadTest {


    /**
     * Reads whichever page navigation shows now, as the primary navigation fragment of the nav
     * host; either !! fails the test if there is none.
     */
    private val Screens.page: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The upload screen, from the model library, once the categories are cached. */
    private fun Screens.openUpload() {
        click(R.id.navigation_model)
        waitFor { view<View>(R.id.sort_img).visibility == View.VISIBLE }
        click(R.id.upload_image)
        waitFor { screen == R.id.uploadModelFragment }
    }

    private fun Screens.pickCover() {
        // Tapping the first grid cell opens the cover picker, whose fragment, found by its
        // "image_picker" tag, then gets the result by hand.
        view<ViewGroup>(R.id.mGridLayout).getChildAt(0).performClick()
        idle()
        // A picked image need not have an extension.
        val cover = File.createTempFile("cover", "").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        activity.supportFragmentManager.findFragmentByTag("image_picker")!!
            .onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cover)))
        idle()
    }

    private fun Screens.pickFile(file: File) {
        click(R.id.select_files)
        // The picked file goes straight to the current page's onActivityResult, as a system picker
        // would return it; idle() then runs the handling.
        page.onActivityResult(10, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun anUploadedModelShowsInMyModelsAndTheStandInHoldsItsBytes() {
        val app = Screens().loggedIn("uploader@example.com")
        app.openUpload()
        app.type(R.id.model_name_edt, "Cable clip")
        app.click(R.id.model_type)
        app.tapText("Tools")
        app.click(R.id.copyright_type)
        app.tapText("CC BY")
        app.pickCover()
        // createTempFile, delete and mkdirs turn a unique temp name into an empty directory, so
        // the file can be named exactly clip.stl, the key later looked up in model.uploads.
        val stl = File(File.createTempFile("dir", "").apply { delete(); mkdirs() }, "clip.stl").apply { writeBytes("solid clip\nendsolid clip\n".toByteArray()) }
        app.pickFile(stl)
        // A second file in the same directory makes two uploads, so the queue holds one in flight
        // and one waiting.
        app.pickFile(File(stl.parentFile, "clip_base.stl").apply { writeText("solid base\nendsolid base\n") })
        // Runs the main-looper work scheduled up to 600 ms ahead before the commit click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        app.view<View>(R.id.commit_btn).performClick()
        // A new upload goes on in the upload queue, where the second file waits its turn: the app takes the
        // stand-in's answer only when the looper runs, and the test then holds the stand-in, so the first file stays in flight.
        while (synchronized(Cloud.server) { Cloud.server.models.none { it.title == "Cable clip" } }) Thread.sleep(5)
        synchronized(Cloud.server) {
            app.waitFor { app.screen == R.id.uploadFileManagerFragment }
            val queue = app.view<RecyclerView>(R.id.recyclerView)
            app.waitFor { app.rows(queue).size == 2 }
            // Row 1 is the second file, which must read as waiting while the first is held.
            assertEquals(app.activity.getString(R.string.waiting), app.rows(queue)[1].findViewById<TextView>(R.id.state).text.toString())
        }
        // await repeats until the block returns non-null; idling the looper each round lets the
        // app take each answer, and the record counts only once both files are in.
        val model = await { Cloud.server.models.firstOrNull { it.title == "Cable clip" && it.uploads.size == 2 }.also { Screens.idleLooper() } }
        assertArrayEquals(stl.readBytes(), model.uploads["clip.stl"])
        // The Tools pick is stored as categoryId 2 and CC BY as protect 1.
        assertEquals(2, model.categoryId)
        assertEquals(1, model.protect)
        app.open(R.id.mineModelFragment)
        app.waitFor { app.rows(app.view<RecyclerView>(R.id.recyclerView)).any { "Cable clip" in app.texts(it) } }
    }

    @Test
    fun theUploadChecksGiveTheirToastsInOrder() {
        val app = Screens().loggedIn("checker@example.com")
        app.openUpload()
        // Each commit must fail with its own toast before the next field is filled, so the calls
        // below fix the order of the checks.
        fun commitSays(message: Int) {
            app.click(R.id.commit_btn)
            assertEquals(app.activity.getString(message), app.toast)
        }
        commitSays(R.string.please_input_model_name)
        app.type(R.id.model_name_edt, "   ")
        // A name of only spaces gets add_model_name, not the empty-field message.
        commitSays(R.string.add_model_name)
        app.type(R.id.model_name_edt, " Hook")
        // A leading space is refused with its own message.
        commitSays(R.string.add_model_name_not_space)
        app.type(R.id.model_name_edt, "Hook")
        commitSays(R.string.add_model_type)
        app.click(R.id.model_type)
        app.tapText("Tools")
        commitSays(R.string.cc)
        app.click(R.id.copyright_type)
        app.tapText("CC BY")
        commitSays(R.string.add_cover)
        app.pickCover()
        commitSays(R.string.add_model_files)
        val stl = File.createTempFile("hook", ".stl").apply { writeText("solid hook\nendsolid hook\n") }
        app.pickFile(stl)
        app.pickFile(stl)
        // Picking the same file again is refused, and the count stays at one of twenty.
        assertEquals(app.activity.getString(R.string.file_already_exists), app.toast)
        assertEquals("(1/20)", app.view<TextView>(R.id.file_count).text.toString())
        // No check passed, so no model reached Cloud.server.
        assertEquals(0, Cloud.server.models.count { it.title == "Hook" })
    }

    @Test
    fun anInterruptedUploadShowsAsFailedInTheQueueAndARetryCompletesIt() {
        val app = Screens().loggedIn("retry@example.com")
        val stl = File(File.createTempFile("dir", "").apply { delete(); mkdirs() }, "bracket.stl").apply { writeText("solid bracket\nendsolid bracket\n") }
        val model = Cloud.server.addModel(Cloud.account("retry@example.com"), "Bracket", 2, files = listOf("bracket.stl" to 0L))
        // An upload that was running when the app stopped, as UploadManager keeps it.
        val running = com.talbenex.cloud.data.model.FileInfoBean("bracket.stl", stl.length().toString(), Uri.fromFile(stl).toString(), "", 30, 1, model.id, "Bracket")
        // Stored under "uploading" in the JSON form the app reads from CacheUtil, so the queue
        // screen meets it as an interrupted upload.
        com.talbenex.cloud.util.CacheUtil.setUploadInfo(com.google.gson.Gson().toJson(listOf(running)), "uploading")
        app.open(R.id.action_mainfragment_to_mineModelFragment)
        app.click(R.id.upload_btn)
        app.waitFor { app.screen == R.id.uploadFileManagerFragment }
        val queue = app.view<RecyclerView>(R.id.recyclerView)
        // The resumed entry must show its file name, model title and the failed state together in
        // one row.
        app.waitFor { app.rows(queue).any { listOf("bracket.stl", "Bracket", app.activity.getString(R.string.failed)).all { t -> t in app.texts(it) } } }
        // A file that is gone by its turn fails again, with the address that the retry got, and holds up no queue.
        val kept = File(stl.path + ".kept").also { stl.renameTo(it) }
        app.rows(queue).first().findViewById<View>(R.id.upload_item_share).performClick()
        app.waitFor { com.talbenex.cloud.util.CacheUtil.getUploadInfo("failed_upload").singleOrNull()?.url?.isNotEmpty() == true }
        kept.renameTo(stl)
        app.idle()
        // The file is back, so this retry uploads it.
        app.rows(queue).first().findViewById<View>(R.id.upload_item_share).performClick()
        val bytes = await { model.uploads["bracket.stl"].also { Screens.idleLooper() } }
        assertArrayEquals(stl.readBytes(), bytes)
        // An emptied queue shows the no_upload view.
        app.waitFor { app.view<View>(R.id.no_upload).visibility == View.VISIBLE }
    }

    @Test
    fun anEditedNameShowsInTheDetailAndNoChangeSendsNothing() {
        val app = Screens().loggedIn("editor@example.com")
        val model = Cloud.server.addModel(Cloud.account("editor@example.com"), "Planter", 2, photos = listOf("${Cloud.server.url}uploads/planter.png"))
        // The edit screen offers the categories that the model library cached.
        app.click(R.id.navigation_model)
        app.waitFor { app.view<View>(R.id.sort_img).visibility == View.VISIBLE }
        app.open(R.id.action_mainfragment_to_mineModelFragment)
        val mine = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(mine).any { "Planter" in app.texts(it) } }
        app.rows(mine).first { "Planter" in app.texts(it) }.performClick()
        fun edit() {
            // A non-empty like count is taken as the sign the details finished loading.
            app.waitFor { app.screen == R.id.modeldetailfragment && app.view<TextView>(R.id.like_counts).text.isNotEmpty() }
            app.click(R.id.model_more)
            // Row 1 of the popup menu opens the edit page.
            app.rows(app.view(R.id.popup_recyclerView))[1].performClick()
            app.waitFor { app.screen == R.id.editModelFragment }
        }
        edit()
        // The title changes on Cloud.server while the form is open; committing the form unchanged
        // must leave that title in place.
        model.title = "Planter, renamed elsewhere"
        app.click(R.id.commit_btn)
        app.waitFor { app.screen == R.id.modeldetailfragment }
        assertEquals("Planter, renamed elsewhere", model.title)
        edit()
        app.type(R.id.model_name_edt, "Round planter")
        app.click(R.id.commit_btn)
        app.waitFor { app.screen == R.id.modeldetailfragment && app.view<TextView>(R.id.model_title).text == "Round planter" }
        // The rename leaves the photo list as it was.
        assertEquals(listOf("${Cloud.server.url}uploads/planter.png"), model.photos)
    }
}
