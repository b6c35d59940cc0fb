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

    /**
     * Fills both fields and taps login without waiting, so each caller waits for the screen or
     * toast itself.
     */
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
        // getUser decodes the JSON saved at login, so this also checks that the server's user was
        // stored.
        assertEquals("new@example.com", CacheUtil.getUser()!!.user_email)

        app.open(R.id.action_mine_to_setting)
        app.click(R.id.login_out)
        // Logging out goes through a confirm dialog, and after it the login flag must be cleared.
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
        // There is no wait because these checks answer before any request, so the toast is already
        // set. "user@" fails the email check and "12345678" fails the password check.
        app.login("user@", "abcd1234")
        assertEquals(app.activity.getString(R.string.register_email_tips), app.toast)
        app.login("user@example.com", "12345678")
        assertEquals(app.activity.getString(R.string.register_password_tips), app.toast)
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountChangesTest {

    /**
     * Registers through Cloud, logs in through the screens, and returns the same Screens so a test
     * can chain on it.
     */
    private fun Screens.loggedIn(email: String, password: String): Screens {
        Cloud.register(email, password)
        open(R.id.action_to_login)
        type(R.id.email_edt, email)
        type(R.id.password_edt, password)
        click(R.id.rl_login_btn)
        waitFor { screen == R.id.mainfragment }
        return this
    }

    private fun loginAnswer(email: String, password: String): String {
        val before = Cloud.server.tokens.size
        val app = Screens()
        app.open(R.id.action_to_login)
        app.type(R.id.email_edt, email)
        app.type(R.id.password_edt, password)
        app.click(R.id.rl_login_btn)
        // The wait stops at whichever comes first, a new token or any toast.
        app.waitFor { Cloud.server.tokens.size > before || app.toast != null }
        return if (Cloud.server.tokens.size > before) "ok" else app.toast!!
    }

    @Test
    fun aChangedPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() {
        val app = Screens().loggedIn("change@example.com", "abcd1234")
        app.open(R.id.action_mine_to_setting)
        app.open(R.id.action_settingfragment_to_accountfragment)
        app.click(R.id.rel_change_pwd)
        app.type(R.id.old_password_edt, "abcd1234")
        app.type(R.id.password_edt, "wxyz5678")
        app.type(R.id.password_edt2, "wxyz5678")
        app.click(R.id.save_btn)
        app.click(R.id.tv_confirm)
        app.waitFor { app.screen == R.id.loginFragment }
        // After the change, the old password must be refused with the server's message and the new
        // one accepted.
        assertEquals("Wrong password", loginAnswer("change@example.com", "abcd1234"))
        assertEquals("ok", loginAnswer("change@example.com", "wxyz5678"))
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        Cloud.register("forgot@example.com", "abcd1234")
        val app = Screens()
        app.open(R.id.action_to_login)
        app.click(R.id.forget_pwd_tv)
        app.type(R.id.email_edt, "forgot@example.com")
        app.click(R.id.getcode)
        // Type 2 keys the code sent by the forgotten-password screen.
        app.type(R.id.code_edt, Cloud.server.codes.getValue("forgot@example.com|2"))
        app.type(R.id.password_edt, "newpw1234")
        // The second field differs on purpose, so the mismatch toast must appear before any
        // request.
        app.type(R.id.password_edt2, "newpw9999")
        app.click(R.id.save_btn)
        assertEquals(app.activity.getString(R.string.ac_login_tips_password_no_same), app.toast)
        app.type(R.id.password_edt2, "newpw1234")
        app.click(R.id.save_btn)
        app.waitFor { app.screen == R.id.loginFragment }
        app.type(R.id.email_edt, "forgot@example.com")
        app.type(R.id.password_edt, "newpw1234")
        // The login button must be enabled once both fields hold values.
        assertTrue(app.view<android.view.View>(R.id.rl_login_btn).isEnabled)
        app.click(R.id.rl_login_btn)
        app.waitFor { CacheUtil.isLogin() }
    }

    @Test
    fun theEmailIsChangedWithACodeSentToTheNewAddress() {
        val app = Screens().loggedIn("old@example.com", "abcd1234")
        app.open(R.id.action_mine_to_setting)
        app.open(R.id.action_settingfragment_to_accountfragment)
        app.click(R.id.rel_change_email)
        app.type(R.id.password_edt, "abcd1234")
        app.type(R.id.username_edt, "moved@example.com")
        // A two-digit code is refused by its length before any code has been requested.
        app.type(R.id.code_edt, "12")
        app.click(R.id.save_btn)
        assertEquals(app.activity.getString(R.string.code_length_tips), app.toast)
        app.click(R.id.getcode)
        // The code is sent to the new address, so its key is the new email with type 1.
        app.type(R.id.code_edt, Cloud.server.codes.getValue("moved@example.com|1"))
        app.click(R.id.save_btn)
        app.waitFor { app.screen == R.id.accountfragment }
        assertEquals("moved@example.com", app.view<android.widget.TextView>(R.id.email_tv).text.toString())
        // Logging in with the new address and the unchanged password must succeed.
        assertEquals("ok", loginAnswer("moved@example.com", "abcd1234"))
    }

    @Test
    fun aCancelledAccountIsClosedWithItsCodeAndTheAppIsLoggedOut() {
        val app = Screens().loggedIn("gone@example.com", "abcd1234")
        app.open(R.id.action_mine_to_setting)
        app.open(R.id.action_settingfragment_to_accountfragment)
        app.click(R.id.rel_cancel_account)
        app.click(R.id.next)
        app.waitFor { app.screen == R.id.deleteAccountFragment }
        app.click(R.id.getcode)
        // Cancelling the account uses code type 3.
        app.type(R.id.code_edt, Cloud.server.codes.getValue("gone@example.com|3"))
        app.click(R.id.delete_account)
        app.waitFor { app.screen == R.id.mainfragment }
        assertFalse(CacheUtil.isLogin())
        assertTrue(Cloud.server.accounts.none { it.email == "gone@example.com" })
    }

    @Test
    fun theRegionPickerHandsTheChosenCountryAndCityBackAndTheFormStillRegisters() {
        val app = Screens()
        app.open(R.id.action_to_login)
        app.click(R.id.register_tv)
        app.type(R.id.username_edt, "region@example.com")
        app.click(R.id.getcode)
        app.click(R.id.rel_region)
        app.waitFor { app.screen == R.id.countryfragment }
        // The rows live in the IndexableLayout's first child, taken as a RecyclerView.
        val countries = app.view<me.yokeyword.indexablerv.IndexableLayout>(R.id.indexableLayout).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        app.waitFor { countries.adapter?.itemCount ?: 0 > 0 }
        // The list is measured and laid out by hand at 1080 by 1920 so that its rows exist as
        // children for clickRow to find.
        countries.measure(0, 0); countries.layout(0, 0, 1080, 1920)
        clickRow(countries, "Germany")
        app.waitFor { app.screen == R.id.cityfragment }
        val cities = app.view<me.yokeyword.indexablerv.IndexableLayout>(R.id.indexableLayout).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        app.waitFor { cities.adapter?.itemCount ?: 0 > 0 }
        cities.measure(0, 0); cities.layout(0, 0, 1080, 1920)
        clickRow(cities, "Hamburg")
        app.click(R.id.save_btn)
        app.waitFor { app.screen == R.id.registerfragment }
        // The region text is the country and the city joined by one space.
        assertEquals("Germany Hamburg", app.view<android.widget.TextView>(R.id.region_tv).text.toString())
        app.type(R.id.code_edt, Cloud.server.codes.getValue("region@example.com|1"))
        app.type(R.id.password_edt, "abcd1234")
        app.view<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        // The email, code and checkbox must survive the trip through the region screens, so the
        // register button is enabled.
        assertTrue(app.view<android.view.View>(R.id.rl_register_btn).isEnabled)
        app.click(R.id.rl_register_btn)
        app.waitFor { app.screen == R.id.mainfragment }
    }

    private fun clickRow(list: androidx.recyclerview.widget.RecyclerView, text: String) {
        // Advances the main looper by 600 ms so that pending posts settle before the rows are
        // read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // Only rows that are already laid out are searched, and first throws if no TextView row
        // has exactly this text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it as? android.widget.TextView)?.text == text }
        row.performClick()
        // Idles again so that the navigation started by the click runs before the test checks the
        // screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
