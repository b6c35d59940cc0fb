package com.talbenex.cloud

import com.talbenex.cloud.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private fun Screens.login(email: String, password: String) {
        type(R.id.email_edt, email)
        type(R.id.password_edt, password)
        click(R.id.rl_login_btn)
    }

    @Test
    fun aNewAccountRegistersLogsOutAndLogsBackIn() {
        val app = Screens()
        app.click(R.id.navigation_mine)
        assertEquals(R.id.loginFragment, app.screen)
        app.click(R.id.register_tv)
        assertEquals(R.id.registerfragment, app.screen)
        app.type(R.id.username_edt, "new@example.com")
        app.click(R.id.getcode)
        val code = Cloud.server.codes.getValue("new@example.com|1")
        app.type(R.id.code_edt, code)
        app.type(R.id.password_edt, "abcd1234")
        app.view<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        app.click(R.id.rl_register_btn)
        app.waitFor { app.screen == R.id.mainfragment }
        assertTrue(CacheUtil.isLogin())
        assertEquals("new@example.com", CacheUtil.getUser()!!.user_email)

        app.open(R.id.action_mine_to_setting)
        app.click(R.id.login_out)
        app.click(R.id.tv_confirm)
        app.waitFor { app.screen == R.id.loginFragment }
        assertFalse(CacheUtil.isLogin())

        app.login("new@example.com", "abcd1234")
        app.waitFor { app.screen == R.id.mainfragment }
        assertTrue(CacheUtil.isLogin())
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        Cloud.register("known@example.com", "abcd1234")
        val app = Screens()
        app.open(R.id.action_to_login)
        app.login("known@example.com", "abcd9999")
        app.waitFor { app.toast == "Wrong password" }
        assertFalse(CacheUtil.isLogin())
        assertEquals(R.id.loginFragment, app.screen)
    }

    @Test
    fun theLoginChecksComeFirst() {
        val app = Screens()
        app.open(R.id.action_to_login)
        app.login("user@", "abcd1234")
        assertEquals(app.activity.getString(R.string.register_email_tips), app.toast)
        app.login("user@example.com", "12345678")
        assertEquals(app.activity.getString(R.string.register_password_tips), app.toast)
    }
}
