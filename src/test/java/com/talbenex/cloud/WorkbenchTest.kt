/*
 * Covers the workbench, printer list, printer details, print projects, print settings and
 * statistics screens under Robolectric, each test starting from a Screens logged in with its own
 * email. Each test puts accounts, printers, projects or gcodes on Cloud.server, reaches a screen
 * by clicks or by app.open with a Bundle of ids, waits on views with waitFor, then checks both the
 * views and what Cloud.server recorded. Cloud.server's device and project lists are shared between
 * tests, so tests pick different keys and emails, and one test frees the keys it reuses. Popup
 * menus are read through the window's decor view and picked by row index, and results from other
 * activities are delivered by calling onActivityResult directly.
 */
package com.talbenex.cloud

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.CameraScan
import com.talbenex.cloud.ui.activity.ScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkbenchTest {

    @Test
    fun aPrinterAddedByItsScannedKeyShowsOnTheWorkbench() {
        val app = Screens().loggedIn("bench@example.com")
        app.click(R.id.add_printer)
        app.type(R.id.device_name, "Desk printer")
        app.click(R.id.commit)
        // Committing with a name but no device id is refused with d_null before any request.
        assertEquals(app.activity.getString(R.string.d_null), app.toast)
        app.click(R.id.scan)
        val workbench = app.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first { it.isVisible && it.view?.findViewById<android.view.View>(R.id.add_printer) != null }
        // The scan result arrives as the scanner would return it, under CameraScan.SCAN_RESULT,
        // and fills the device id field.
        workbench.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, "TBX-0003"))
        assertEquals("TBX-0003", app.view<EditText>(R.id.device_id).text.toString())
        app.click(R.id.commit)
        val printers = app.view<RecyclerView>(R.id.recyclerView_working)
        app.waitFor { app.rows(printers).any { "Desk printer" in app.texts(it) } }
        // The add must bind the printer to the logged-in account on Cloud.server.
        assertEquals("bench@example.com", Cloud.server.devices.first { it.key == "TBX-0003" }.owner!!.email)
    }

    @Test
    fun anUnknownKeyIsRefusedWithTheServersMessage() {
        val app = Screens().loggedIn("nokey@example.com")
        app.click(R.id.add_printer)
        app.type(R.id.device_id, "NOPE-1")
        app.type(R.id.device_name, "Ghost")
        app.click(R.id.commit)
        // The refusal text comes from Cloud.server's answer and is shown as it is.
        app.waitFor { app.toast == "No printer has this key" }
    }

    @Test
    fun theScanScreenHandsTheKeyBack() {
        val scan = org.robolectric.Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        scan.findViewById<EditText>(R.id.et_input).setText("TBX-0007")
        scan.findViewById<TextView>(R.id.confirm_button).performClick()
        // The confirm button must return the typed key in the same extra that parseScanResult
        // reads.
        assertEquals("TBX-0007", CameraScan.parseScanResult(shadowOf(scan).resultIntent))
    }
}

@RunWith(RobolectricTestRunner::class)
class PrintersTest {

    @Test
    fun thePrinterListShowsEachPrintersStateAndTheCount() {
        val app = Screens().loggedIn("fleet@example.com")
        val me = Cloud.account("fleet@example.com")
        listOf("TBX-0004" to "Left", "TBX-0005" to "Right").forEach { (key, name) ->
            Cloud.printer(key, me, name, key)
        }
        // Setting printing to 1 makes Right show as printing while Left stays idle.
        Cloud.server.devices.first { it.key == "TBX-0005" }.apply { printing = 1 }
        app.open(R.id.action_to_deviceManagerFragment)
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).size == 2 }
        val texts = app.rows(list).map { row -> app.texts(row).map { it.trim() } }
        // Row texts are trimmed first, since the state strings may carry padding in the views.
        assertEquals(true, texts.any { "Left" in it && app.activity.getString(R.string.system_idle) in it })
        assertEquals(true, texts.any { "Right" in it && app.activity.getString(R.string.printing) in it })
        // The tip must hold the count of this account's printers, here 2.
        assertEquals(true, app.view<TextView>(R.id.device_tips).text.contains("2"))
        // A printer added meanwhile shows after a pull down on the list.
        Cloud.printer("TBX-0006", me, "Back", "6")
        val refresh = app.view<android.view.View>(R.id.swipeRefresh)
        // Every event goes to the refresh layout at x 100, with only y changing.
        fun touch(action: Int, y: Float) = refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 100f, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 100f)
        (1..20).forEach { touch(android.view.MotionEvent.ACTION_MOVE, 100f + it * 60) }
        touch(android.view.MotionEvent.ACTION_UP, 1300f)
        app.idle()
        // Robolectric runs the spinner's animation but draws no frame, where the platform tells the
        // spinner that its animation ended; it is told here as a drawn frame would.
        android.view.View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke((refresh as android.view.ViewGroup).getChildAt(1))
        // The refreshed list must hold Back, the printer added after the list first loaded.
        app.waitFor { app.rows(list).any { "Back" in app.texts(it).map { it.trim() } } }
    }

    @Test
    fun aPrinterAddedAfterADeleteOpensItsOwnDetails() {
        val app = Screens().loggedIn("turnover@example.com")
        // Tests share the stand-in: these three printers are free for this one.
        listOf("TBX-0001", "TBX-0002", "TBX-0003").forEach { key -> Cloud.server.devices.first { it.key == key }.owner = null }
        fun add(key: String, name: String) {
            app.click(R.id.add_printer)
            app.type(R.id.device_id, key)
            app.type(R.id.device_name, name)
            app.click(R.id.commit)
            // Each add waits for Cloud.server to record the name, so the next add starts on a
            // settled state.
            app.waitFor { Cloud.server.devices.first { it.key == key }.name == name }
        }
        fun details(name: String) {
            app.open(R.id.action_to_deviceManagerFragment)
            val list = app.view<RecyclerView>(R.id.recyclerView)
            app.waitFor { app.rows(list).any { name in app.texts(it) } }
            app.rows(list).first { name in app.texts(it) }.performClick()
            app.waitFor { app.screen == R.id.deviceDetailsFragment && app.view<TextView>(R.id.model_title).text.isNotEmpty() }
        }
        add("TBX-0001", "Shed M1")
        add("TBX-0002", "Porch M5")
        // Shed is deleted, as DeviceDetailsTest deletes a printer from its details.
        Cloud.server.devices.first { it.key == "TBX-0001" }.owner = null
        add("TBX-0003", "Loft M9")
        details("Loft M9")
        // With Shed gone and Porch still listed, the details must be those of Loft, the printer
        // opened.
        assertEquals("Loft M9", app.view<TextView>(R.id.model_title).text.toString())
    }
}

@RunWith(RobolectricTestRunner::class)
class DeviceDetailsTest {

    @Test
    fun aPrinterIsRenamedAndDeletedFromItsDetails() {
        val app = Screens().loggedIn("details@example.com")
        val printer = Cloud.printer("TBX-0008", Cloud.account("details@example.com"), "Old", "8")
        // The id string matches the last argument given to Cloud.printer above.
        app.open(R.id.deviceManagerInfoFragment, android.os.Bundle().apply { putString("id", "8") })
        // The resolving power text is taken as the sign the details loaded.
        app.waitFor { app.view<TextView>(R.id.xy_resolving_power).text.contains("35 um") }
        app.click(R.id.model_more)
        // Row 0 of the menu renames; row 1, used below, deletes.
        app.rows2(app.activity.window.decorView.findViewById(R.id.list))[0].performClick()
        app.idle()
        app.type(R.id.et_input, "Bench printer")
        app.click(R.id.rename_confirm)
        app.waitFor { printer.name == "Bench printer" }
        app.click(R.id.model_more)
        app.rows2(app.activity.window.decorView.findViewById(R.id.list))[1].performClick()
        app.idle()
        app.click(R.id.tv_confirm)
        // Deleting clears the owner on Cloud.server and returns to the main screen.
        app.waitFor { printer.owner == null && app.screen == R.id.mainfragment }
    }
}

@RunWith(RobolectricTestRunner::class)
class ProjectsTest {

    @Test
    fun theProjectListsOpenAtTheTabAskedAndHoldTheirStatus() {
        val app = Screens().loggedIn("prints@example.com")
        val me = Cloud.account("prints@example.com")
        val printer = Cloud.printer("TBX-0009", me, "Lab", "9")
        // The projects get ids 100 to 102 and statuses 1, 2 and 3.
        listOf("Cube" to 1, "Ring" to 2, "Vase" to 3).forEachIndexed { i, (name, status) ->
            Cloud.server.projects.add(cloud.stub.Project(100 + i, me, printer, name, status))
        }
        app.click(R.id.center)
        app.waitFor { app.screen == R.id.printProjectFragment }
        val pager = app.view<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        // The center button must open the pager at index 1.
        app.waitFor { pager.currentItem == 1 }
        app.waitFor {
            val lists = ArrayList<RecyclerView>()
            // ViewPager2 pages sit deep in its view tree, so this walks it and keeps only the
            // shown lists.
            fun find(v: android.view.View) { if (v is RecyclerView && v.isShown) lists.add(v); if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) } }
            find(pager)
            // Ring, with status 2, must appear in a list on the page that opened.
            lists.any { list -> app.rows(list).any { "Ring" in app.texts(it) } }
        }
    }

    @Test
    fun aReportShowsItsProjectsFiguresAndDeletesIt() {
        val app = Screens().loggedIn("report@example.com")
        val me = Cloud.account("report@example.com")
        val printer = Cloud.printer("TBX-0007", me, "Lab", "7")
        val project = cloud.stub.Project(200, me, printer, "Ring", 3).apply {
            // on_time 2.5 must show with two decimals, as Exposure time: 2.50.
            figures.add("slice_param", com.google.gson.JsonObject().apply { addProperty("material_name", "Grey resin"); addProperty("on_time", 2.5) })
            totalTime = "1h 20min"
            reason = "Resin ran out"
        }
        Cloud.server.projects.add(project)
        app.open(R.id.action_project_completed_to_project_progress, android.os.Bundle().apply { putInt("id", 200); putInt("status", 3) })
        app.waitFor { app.view<TextView>(R.id.resin_type).text.endsWith("Grey resin") }
        assertEquals("Exposure time: 2.50", app.view<TextView>(R.id.exposure_time).text.toString())
        assertEquals("${app.activity.getString(R.string.Cloud_ModelTotalTime)} 1h 20min", app.view<TextView>(R.id.total_time).text.toString())
        assertEquals("${app.activity.getString(R.string.Cloud_ModelTerminationCause)} Resin ran out", app.view<TextView>(R.id.terminated_reason).text.toString())
        app.click(R.id.model_more)
        // Row 2 of the report's menu deletes the project.
        app.rows2(app.activity.window.decorView.findViewById(R.id.list))[2].performClick()
        app.idle()
        app.click(R.id.tv_confirm)
        // Passes once the project is gone from Cloud.server and the report screen has closed.
        app.waitFor { project !in Cloud.server.projects && app.screen != R.id.printReportFragment }
    }
}

@RunWith(RobolectricTestRunner::class)
class ProjectDetailsTest {

    @Test
    fun aPrintingProjectShowsItsProgressAndTheCameraSwitchFollowsThePrinter() {
        val app = Screens().loggedIn("camera@example.com")
        val me = Cloud.account("camera@example.com")
        val printer = Cloud.printer("TBX-0005", me, "Lab", "5")
        Cloud.server.projects.add(cloud.stub.Project(400, me, printer, "Gear", 1).apply { progress = 42 })
        // Robolectric's MediaPlayer plays what it is told the stream holds.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("${Cloud.server.url}video/5.flv"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0))
        app.open(R.id.action_printingMachineFragment_to_printProjectDetailsFragment, android.os.Bundle().apply { putInt("id", 400); putString("printer_id", "5") })
        // A progress of 42 shows as 42%.
        app.waitFor { app.view<TextView>(R.id.progress_text).text == "42%" }
        val camera = app.view<android.widget.Switch>(R.id.switch_video)
        app.click(R.id.switch_video)
        // Turning the switch on must start streaming on Cloud.server and show the video view;
        // turning it off must stop it.
        app.waitFor { printer.streaming && app.view<android.view.View>(R.id.videoView).isShown }
        app.click(R.id.switch_video)
        app.waitFor { !printer.streaming }
        printer.online = 0
        app.click(R.id.switch_video)
        // With the printer offline the switch refuses, shows Cloud.server's message and falls back
        // to unchecked.
        app.waitFor { app.toast == "The printer is offline" && !camera.isChecked }
    }
}

@RunWith(RobolectricTestRunner::class)
class PrintSettingsTest {

    /**
     * Builds a JsonObject with one number property per pair.
     */
    private fun json(vararg values: Pair<String, Number>) = com.google.gson.JsonObject().apply { values.forEach { addProperty(it.first, it.second) } }

    /** Each setting's range, from l to r. */
    private fun ranges(onTimeRight: Float) = json("on_time_l" to 1f, "on_time_r" to onTimeRight, "off_time_l" to 0.5f, "off_time_r" to 2f,
        "bottom_time_l" to 10f, "bottom_time_r" to 60f, "bottom_layers_l" to 1, "bottom_layers_r" to 10, "z_up_height_l" to 1f, "z_up_height_r" to 10f,
        "z_up_speed_l" to 10f, "z_up_speed_r" to 200f, "z_down_speed_l" to 10f, "z_down_speed_r" to 300f)

    @Test
    fun theSettingsWarnOutsideThePrintersRangeClampToTheSlicersAndSendTheOrder() {
        val app = Screens().loggedIn("settings@example.com")
        val me = Cloud.account("settings@example.com")
        Cloud.printer("TBX-0004", me, "Lab", "4")
        Cloud.server.gcodes.add(cloud.stub.Gcode(500, me, "Bolt", "Bolt.stl", 1024, 0).apply {
            // These are the print's own settings; on_time is 2.5 and off_time is 1.
            figures.add("slice_param", json("bottom_layers" to 4, "bottom_time" to 30f, "off_time" to 1f, "on_time" to 2.5f,
                "z_down_speed" to 150f, "z_up_height" to 5f, "z_up_speed" to 60f))
            // The printer allows on_time up to 2, the slicer up to 3: 2.5 breaks only the first,
            // so its warning shows while off_time, within 0.5 to 2, shows none.
            figures.add("slice_perfect_pr", ranges(2f))
            figures.add("slice_pr", ranges(3f))
        })
        // The print is sent from the slice file and carries the file's settings.
        app.open(R.id.slicingDetailsFragment, android.os.Bundle().apply { putString("id", "500") })
        app.click(R.id.print_btn)
        app.waitFor { app.screen == R.id.selectPrinterFragment && app.rows(app.view(R.id.recyclerView)).isNotEmpty() }
        app.rows(app.view(R.id.recyclerView))[0].performClick()
        // Confirms sending the print to the chosen printer.
        app.tapText(app.activity.getString(R.string.sure))
        app.waitFor { app.screen == R.id.fileTransferFragment }
        app.click(R.id.print_btn)
        app.waitFor { app.screen == R.id.printingProjectDetailsFragment && app.view<TextView>(R.id.title).text == "Bolt" }
        // Exactly one project must come from gcode 500.
        val project = Cloud.server.projects.single { it.gcode == 500 }
        app.click(R.id.print_setting)
        app.waitFor { app.screen == R.id.printSettingFragment }
        assertEquals("2.50", app.view<EditText>(R.id.exposure_time_edt).text.toString())
        assertEquals(android.view.View.VISIBLE, app.view<android.view.View>(R.id.warn_exposure_time).visibility)
        assertEquals(android.view.View.GONE, app.view<android.view.View>(R.id.warn_lighting_time).visibility)
        val exposure = app.view<EditText>(R.id.exposure_time_edt)
        exposure.requestFocus()
        exposure.setText("5")
        // Moving focus off the field applies the range check to the typed 5.
        app.view<EditText>(R.id.lighting_time_edt).requestFocus()
        app.idle()
        // 5 lies above the slicer's limit of 3, so it is set to 3.00 and the toast gives the range
        // as 1.0-3.0.
        assertEquals("3.00", exposure.text.toString())
        assertEquals("${app.activity.getString(R.string.exposure_time_tip)}${app.activity.getString(R.string.ac_scope)}1.0-3.0", app.toast)
        app.click(R.id.save_btn)
        app.waitFor { app.screen == R.id.printingProjectDetailsFragment }
        // Saving stores the clamped value on the project.
        assertEquals(3f, project.figures.getAsJsonObject("slice_param").get("on_time").asFloat)
    }
}

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    @Test
    fun statisticsShowTheTotalsAndTheMonthsThatTheStandInComputed() {
        val app = Screens().loggedIn("stats@example.com")
        val me = Cloud.account("stats@example.com")
        val printer = Cloud.printer("TBX-0006", me, "Lab", "6")
        // Projects 300 to 302 get statuses 2, 2 and 3 with resin use 12.5, 7.5 and 0.
        listOf(2 to 12.5f, 2 to 7.5f, 3 to 0f).forEachIndexed { i, (status, resin) ->
            Cloud.server.projects.add(cloud.stub.Project(300 + i, me, printer, "Part $i", status).apply {
                figures.add("slice_result", com.google.gson.JsonObject().apply { addProperty("supplies_usage", resin) })
            })
        }
        // Row 3 of the workbench list opens the statistics.
        app.rows(app.view(R.id.work_recycler))[3].performClick()
        app.waitFor { app.screen == R.id.printStatisticsFragment && app.view<TextView>(R.id.print_count).text == "3" }
        // Resin totals 12.5 + 7.5 + 0 = 20.0; two of three projects complete is 66.7 percent,
        // shown as 66%.
        assertEquals("20.0", app.view<TextView>(R.id.print_consumables).text.toString())
        assertEquals("66%", app.view<TextView>(R.id.completion_rate).text.toString())
        val month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)
        val chart = app.view<com.github.aachartmodel.aainfographics.aachartcreator.AAChartView>(R.id.chartView)
        // Calendar.MONTH starts at 0, so it indexes this month's slot: series 0 holds resin used,
        // series 1 the print count.
        assertEquals(listOf(20.0f, 3), listOf(chart.options!!.series[0].data[month], chart.options!!.series[1].data[month]))
        app.click(R.id.select_project)
        app.tapText(app.activity.getString(R.string.offline))
        app.waitFor { app.view<TextView>(R.id.print_count).text == "2" }
        // The offline filter leaves two projects, both complete, giving 100%.
        assertEquals("100%", app.view<TextView>(R.id.completion_rate).text.toString())
    }
}
