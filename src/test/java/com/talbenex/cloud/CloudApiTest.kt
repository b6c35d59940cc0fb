package com.talbenex.cloud

import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudApiTest {
    private val server = Cloud.server

    @Test
    fun loginThroughTheViewModelCarriesTheTokenToLaterCalls() {
        val email = "api@example.com"
        Cloud.register(email, "abc12345")
        val viewModel = LoginAndRegisterViewModel()
        viewModel.loginReq(email, "abc12345", "")
        val result = viewModel.loginResult.awaitData()
        assertTrue(result.isSucces())
        assertEquals(email, result.data.user.user_email)

        CacheUtil.setToken(result.data.token)
        viewModel.checkUserClose()
        assertTrue(viewModel.checkCloseResult.awaitData().isSucces())
    }

    @Test
    fun aRefusedAnswerKeepsTheServersMessage() {
        Cloud.register("refused@example.com", "abc12345")
        val viewModel = LoginAndRegisterViewModel()
        viewModel.loginReq("refused@example.com", "wrong123", "")
        val result = viewModel.loginResult.awaitData()
        assertEquals(0, result.code)
        assertEquals("Wrong password", result.msg)

        CacheUtil.setToken("")
        viewModel.checkUserClose()
        assertEquals(10001, viewModel.checkCloseResult.awaitData().code)
    }
}
