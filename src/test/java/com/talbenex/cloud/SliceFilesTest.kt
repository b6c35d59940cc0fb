/*
 * Walks the slice-file screens reached from the workbench: the list of the user's gcode files and
 * their details with rename, delete and print history. It also covers sending a print to a
 * printer, and online slicing of a model file with its parameter popups. The private details
 * helper logs in, adds one gcode to Cloud.server, opens the list from the third workbench row and
 * taps into that file, returning the Screens and the file. Tests then add printers and projects
 * and check what the screens and the server's objects show.
 */
package com.talbenex.cloud

import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SliceFilesTest {

    @Test
    fun mySliceFilesShowWhatTheStandInHolds() {
        val app = Screens().loggedIn("slicer@example.com")
        val me = Cloud.account("slicer@example.com")
        // The two files differ in their last argument, and only Hook's row is checked for its
        // state text.
        Cloud.server.gcodes.add(cloud.stub.Gcode(1, me, "Bracket", "Bracket.stl", 2048, 0))
        Cloud.server.gcodes.add(cloud.stub.Gcode(2, me, "Hook", "Hook.stl", 4096, 1))
        // The third workbench row opens the slice files, so reordering the workbench rows breaks
        // this index.
        app.rows(app.view(R.id.work_recycler))[2].performClick()
        app.waitFor { app.screen == R.id.myGcodesFragment }
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).count { "Bracket" in app.texts(it) || "Hook" in app.texts(it) } == 2 }
        val hook = app.rows(list).first { "Hook" in app.texts(it) }
        // The expected state text is the connecting string followed by three dots.
        assertEquals(app.activity.getString(R.string.connecting) + "...", hook.findViewById<android.widget.TextView>(R.id.tv_state).text.toString())
        // The top-right button is the way to online slicing.
        app.click(R.id.model_more)
        app.waitFor { app.screen == R.id.onlineSlicingFragment }
    }

    /** Opens the details of a slice file from the workbench's slice files, as a user does. */
    private fun details(email: String, gcode: (cloud.stub.CloudServer.Account) -> cloud.stub.Gcode): Pair<Screens, cloud.stub.Gcode> {
        val app = Screens().loggedIn(email)
        // The file is added before the list is opened, so the list's load can include it.
        val file = gcode(Cloud.account(email)).also { Cloud.server.gcodes.add(it) }
        app.rows(app.view(R.id.work_recycler))[2].performClick()
        app.waitFor { app.screen == R.id.myGcodesFragment }
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).any { file.name in app.texts(it) } }
        // A tap while the list is still being refreshed lands on no row; the user taps again.
        app.waitFor { app.rows(list).first { file.name in app.texts(it) }.performClick(); app.idle(); app.screen == R.id.slicingDetailsFragment }
        // Waiting for the title ensures the details show this file before the caller acts.
        app.waitFor { app.view<TextView>(R.id.model_title).text.toString() == file.name }
        return app to file
    }

    @Test
    fun aRenameIsSentWithItsSuffixAndShowsOnTheDetails() {
        // layers = 300 must show in slice_layer as the layers label, a space and 300.
        val (app, file) = details("renamer@example.com") { cloud.stub.Gcode(21, it, "Bracket.gcode", "Bracket.stl", 2048, 0, layers = 300) }
        assertEquals(app.activity.getString(R.string.layers) + " 300", app.view<TextView>(R.id.slice_layer).text.toString())
        app.click(R.id.slice_rename)
        app.type(R.id.et_input, "Bracket v2")
        app.click(R.id.rename_confirm)
        // The typed name has no suffix, and the saved name gains .gcode, so the server's file
        // reads Bracket v2.gcode.
        app.waitFor { file.name == "Bracket v2.gcode" }
        assertEquals("Bracket v2.gcode", app.view<TextView>(R.id.model_title).text.toString())
        // Delete asks for confirmation, then returns to the list, and the server must no longer
        // hold id 21.
        app.click(R.id.slice_delete)
        app.click(R.id.tv_confirm)
        app.waitFor { app.screen == R.id.myGcodesFragment }
        assertTrue(Cloud.server.gcodes.none { it.id == 21 })
    }

    @Test
    fun thePrintHistoryListsWhatWasPrintedFromTheFile() {
        val (app, file) = details("historian@example.com") { cloud.stub.Gcode(22, it, "Vase.gcode", "Vase.stl", 4096, 0) }
        val me = file.owner
        val printer = Cloud.printer("TBX-0001", me, "Lab", "1")
        Cloud.server.projects.add(cloud.stub.Project(2201, me, printer, "Vase.gcode", 2).apply { gcode = 22 })
        // Project 2202 points at gcode 23, not at this file.
        Cloud.server.projects.add(cloud.stub.Project(2202, me, printer, "Other.gcode", 2).apply { gcode = 23 })
        app.click(R.id.history_time)
        app.waitFor { app.screen == R.id.printHistoryFragment }
        val list = app.view<RecyclerView>(R.id.recyclerView)
        // The test expects two rows, the first showing the file name and the second the printer
        // name Lab; tapping the second opens the print report.
        app.waitFor { app.rows(list).size == 2 }
        assertTrue("Vase.gcode" in app.texts(app.rows(list)[0]))
        assertTrue("Lab" in app.texts(app.rows(list)[1]))
        app.rows(list)[1].performClick()
        app.waitFor { app.screen == R.id.printReportFragment }
    }

    @Test
    fun aPrintSentToAnIdlePrinterMakesAProjectAndABusyOneIsRefused() {
        val (app, file) = details("sender@example.com") { cloud.stub.Gcode(24, it, "Ring.gcode", "Ring.stl", 1024, 0) }
        val me = file.owner
        // Idle is listed first and Busy second, as the row checks show. Tapping Busy gives the
        // printer_off_line toast and leaves its printing value at 1.
        val busy = Cloud.printer("TBX-0002", me, "Busy", "2").apply { printing = 1 }
        Cloud.printer("TBX-0001", me, "Idle", "1").apply { printing = 0; online = 1 }
        app.click(R.id.print_btn)
        app.waitFor { app.screen == R.id.selectPrinterFragment }
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).size == 2 }
        assertTrue("Idle" in app.texts(app.rows(list)[0]))
        app.rows(list)[1].performClick()
        app.idle()
        assertEquals(app.activity.getString(R.string.printer_off_line), app.toast)
        app.rows(list)[0].performClick()
        // tapText finds the confirm text anywhere in the window, since the popup lies outside the
        // current fragment's view.
        app.tapText(app.activity.getString(R.string.sure))
        app.waitFor { app.screen == R.id.fileTransferFragment }
        // single() requires exactly one project for gcode 24, created with status 1 on the Idle
        // printer.
        val project = Cloud.server.projects.single { it.gcode == 24 }
        assertEquals(1, project.status)
        assertEquals("Idle", project.printer.name)
        assertEquals(1, busy.printing)
        app.click(R.id.print_btn)
        // print_btn on file transfer leads to the printing project's details.
        app.waitFor { app.screen == R.id.printingProjectDetailsFragment }
        // Back past file transfer: the send that was shown is not shown again.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor { app.screen == R.id.fileTransferFragment }
        // The back image on file transfer must return to printer selection.
        app.click(R.id.back_image)
        app.idle()
        assertEquals(R.id.selectPrinterFragment, app.screen)
    }

    @Test
    fun aModelFileOpensOnlineSlicingWhereConfirmedParametersAreKeptAndRangesClamp() {
        val app = Screens().loggedIn("onlineslicer@example.com")
        // base.stl's size, 3,000,000,000 bytes, is larger than Int.MAX_VALUE (2,147,483,647), so
        // it is passed as a Long.
        val model = Cloud.server.addModel(Cloud.account("onlineslicer@example.com"), "Gear box", 2, files = listOf("gear.stl" to 2048L, "base.stl" to 3_000_000_000L))
        app.open(R.id.actionToDetail, android.os.Bundle().apply { putInt("modelId", model.id) })
        val files = app.view<RecyclerView>(R.id.recyclerView_detail)
        app.waitFor { app.rows(files).any { it.findViewById<android.view.View>(R.id.slice_button) != null } }
        // The first row that has a slice button is used, and rows without one are skipped.
        app.rows(files).first { it.findViewById<android.view.View>(R.id.slice_button) != null }.findViewById<android.view.View>(R.id.slice_button).performClick()
        app.click(R.id.tv_confirm)
        app.waitFor { app.screen == R.id.onlineSlicingFragment }
        // The slicing screen's title is the chosen file's name.
        assertEquals("gear.stl", app.view<TextView>(R.id.title).text.toString())
        /** Opens the popup of the bottom bar's item at this position. */
        fun section(position: Int) {
            app.rows(app.view(R.id.bottom_recycler))[position].performClick()
            app.idle()
        }
        // A value past the allowed range is clamped with its toast when the field is left.
        section(0)
        val thickness = app.view<android.widget.EditText>(R.id.layer_thickness_edt)
        thickness.setText("5")
        // Calling the focus listener with false acts as leaving the field; 5 is above the 0.2
        // maximum and becomes 0.200, with three decimals.
        thickness.onFocusChangeListener.onFocusChange(thickness, false)
        assertEquals("0.200", thickness.text.toString())
        assertEquals("${app.activity.getString(R.string.z_thick)} ${app.activity.getString(R.string.set_value_to)} 0.01-0.2 ${app.activity.getString(R.string.between)}", app.toast)
        // Confirm with a field left empty keeps nothing.
        app.type(R.id.down_speed_edt, "")
        app.click(R.id.btnConfirm)
        // The summary still shows 0.05, the value held before this popup, because the clamped
        // 0.200 was not confirmed.
        assertTrue("Layer thickness 0.05" in app.view<TextView>(R.id.section_text).text.toString())
        // With every field filled, what is confirmed is kept for the screen.
        section(0)
        app.type(R.id.layer_thickness_edt, "0.1")
        app.click(R.id.btnConfirm)
        assertTrue("Layer thickness 0.1" in app.view<TextView>(R.id.section_text).text.toString())
        // A lone point typed first is no number yet; a value left in its focused field is clamped on Confirm.
        section(0)
        app.type(R.id.exposure_time_edt, ".")
        app.type(R.id.exposure_time_edt, "2")
        // 0.5 is left in its focused field with no focus loss, so Confirm itself must clamp it to
        // 0.2.
        app.view<android.widget.EditText>(R.id.layer_thickness_edt).apply { requestFocus(); setText("0.5") }
        app.click(R.id.btnConfirm)
        assertTrue("Layer thickness 0.2" in app.view<TextView>(R.id.section_text).text.toString())
        // Hollow and infill: the wall thickness shows only while Hollow is on, and a confirmed one is kept.
        section(2)
        assertFalse(app.view<android.view.View>(R.id.hollow_thickness_edt).isShown)
        app.view<android.widget.Switch>(R.id.switch_hollow).isChecked = true
        app.type(R.id.hollow_thickness_edt, "1.5")
        app.click(R.id.btnConfirm)
        assertTrue("${app.activity.getString(R.string.hollow_infill)} 1.5" in app.view<TextView>(R.id.section_text).text.toString())
        section(2)
        app.view<android.widget.EditText>(R.id.hollow_thickness_edt).apply { requestFocus(); setText("") }
        app.click(R.id.btnConfirm)
        // An emptied wall thickness gives 1.0 in the summary, not the earlier 1.5.
        assertTrue("${app.activity.getString(R.string.hollow_infill)} 1.0" in app.view<TextView>(R.id.section_text).text.toString())
        // Supports: an angle within its range is kept as typed.
        section(1)
        app.view<android.widget.Switch>(R.id.switch_support).isChecked = true
        val angle = app.view<android.widget.EditText>(R.id.support_angle_edt)
        angle.setText("60")
        angle.onFocusChangeListener.onFocusChange(angle, false)
        assertEquals("60", angle.text.toString())
        // The support editor opens with the support's values, and its Confirm hands them back.
        app.click(R.id.support_shape_img)
        val depth = app.view<android.widget.EditText>(R.id.contact_depth_edt)
        // The support editor opens with a contact depth of 0.30, shown with two decimals.
        assertEquals("0.30", depth.text.toString())
        depth.setText("0.25")
        // Both popups have a btnConfirm, so the editor's own button is found by walking up from
        // the depth field to its FullScreenPopupView.
        generateSequence(depth as android.view.View) { it.parent as? android.view.View }
            .first { it is com.lxj.xpopup.impl.FullScreenPopupView }.findViewById<android.view.View>(R.id.btnConfirm).performClick()
        app.idle()
        // The outer Confirm then saves the supports, and the summary shows the angle as 60.0.
        app.click(R.id.btnConfirm)
        assertTrue("${app.activity.getString(R.string.supports)} 60.0" in app.view<TextView>(R.id.section_text).text.toString())
        section(1)
        app.click(R.id.support_shape_img)
        // Reopening the editor shows 0.25, so the value it handed back was kept.
        assertEquals("0.25", app.view<android.widget.EditText>(R.id.contact_depth_edt).text.toString())
        // Move: the distance field shows under its X/Y/Z tabs, and what is typed reaches the summary.
        val bar = app.view<RecyclerView>(R.id.bottom_recycler)
        // Position 5 may lie off screen, so the bar is scrolled and laid out first, and its row is
        // picked by adapter position rather than child index.
        bar.scrollToPosition(5)
        app.idle()
        app.rows(bar).first { bar.getChildAdapterPosition(it) == 5 }.performClick()
        app.idle()
        val distance = app.view<android.widget.EditText>(R.id.dis)
        // height > 0 checks that the field is actually laid out, not only marked visible.
        assertTrue(distance.isShown && distance.height > 0)
        distance.setText("12.5")
        // Typing alone updates the summary: 12.5 goes to X, while Y and Z stay 0.0.
        assertTrue("${app.activity.getString(R.string.move)} 12.5, 0.0, 0.0" in app.view<TextView>(R.id.section_text).text.toString())
        // Rotate: a turn about X stays when the Y tab is picked and shows its 0.0.
        bar.scrollToPosition(6)
        app.idle()
        app.rows(bar).first { bar.getChildAdapterPosition(it) == 6 }.performClick()
        app.idle()
        // The RotatePopup is found by walking up from its close button, so tabs and the distance
        // field are searched only inside it and not in the move popup.
        val rotate = generateSequence(app.view<android.view.View>(R.id.rotate_close)) { it.parent as? android.view.View }
            .first { it is com.talbenex.cloud.ui.widget.section.RotatePopup } as android.view.ViewGroup
        // Tabs are found among the popup's touchable views by their label text.
        fun tab(axis: Int) = rotate.touchables.first { (it as? TextView)?.text?.toString() == app.activity.getString(axis) }.performClick()
        val turn = rotate.findViewById<android.widget.EditText>(R.id.dis)
        tab(R.string.x_axis)
        turn.setText("30")
        tab(R.string.y_axis)
        // Picking Y shows that axis's own 0.0, while X's 30 stays in the summary as 30.0.
        assertEquals("0.0", turn.text.toString())
        assertTrue("${app.activity.getString(R.string.rotate)} 30.0, 0.0, 0.0" in app.view<TextView>(R.id.section_text).text.toString())
    }
}
