package com.talbenex.cloud

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SliceFilesTest {

    @Test
    fun mySliceFilesShowWhatTheStandInHolds() {
        val app = Screens().loggedIn("slicer@example.com")
        val me = Cloud.server.accounts.first { it.email == "slicer@example.com" }
        Cloud.server.gcodes.add(cloud.stub.Gcode(1, me, "Bracket", "Bracket.stl", 2048, 0))
        Cloud.server.gcodes.add(cloud.stub.Gcode(2, me, "Hook", "Hook.stl", 4096, 1))
        app.rows(app.view(R.id.work_recycler))[2].performClick()
        app.waitFor { app.screen == R.id.myGcodesFragment }
        val list = app.view<RecyclerView>(R.id.recyclerView)
        app.waitFor { app.rows(list).count { "Bracket" in app.texts(it) || "Hook" in app.texts(it) } == 2 }
        val hook = app.rows(list).first { "Hook" in app.texts(it) }
        assertEquals(app.activity.getString(R.string.connecting) + "...", hook.findViewById<android.widget.TextView>(R.id.tv_state).text.toString())
    }
}
