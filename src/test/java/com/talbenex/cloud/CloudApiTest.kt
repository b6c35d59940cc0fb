/*
 * Drives the app's view models and network client against Cloud.server under Robolectric. It
 * checks that a login token reaches later calls and that refusals keep the server's code and
 * message. It also checks that list requests without a token fail with the server's text, and that
 * a liked model comes back whole from a Parcel. Accounts and models are added through Cloud before
 * each call, and the token is put into CacheUtil by hand between the login and the calls that need
 * it.
 */
package com.talbenex.cloud

import android.os.Parcel
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ui.viewmodel.LoginAndRegisterViewModel
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import com.talbenex.cloud.util.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

        // checkUserClose is expected to send the token held in CacheUtil, so the login's token is
        // stored there before the call.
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
        // A wrong password comes back as a result whose code is 0 and whose msg carries the
        // server's text as given.
        assertEquals(0, result.code)
        assertEquals("Wrong password", result.msg)

        // With an empty token the server answers checkUserClose with code 10001, and the result
        // keeps that code unchanged.
        CacheUtil.setToken("")
        viewModel.checkUserClose()
        assertEquals(10001, viewModel.checkCloseResult.awaitData().code)
    }

    @Test
    fun aRefusedListIsAFailureThatCarriesTheServersMessage() {
        // An empty token makes all four list requests refused, and each result's value must become
        // a failure state whose errMessage is the server's text.
        CacheUtil.setToken("")
        val workbench = WorkbenchViewModel()
        val models = ModelViewModel()
        workbench.getPrinters(true)
        workbench.getSelectPrinters(true)
        models.getFavourites(true)
        models.getMyLikes(true)
        for (list in listOf(workbench.printersResult, workbench.selectPrintersResult, models.favourites, models.myLikes)) {
            val state = await { list.value }
            assertFalse(state.isSuccess)
            assertEquals("Not logged in", state.errMessage)
        }
    }

    @Test
    fun aLikedModelComesBackWholeFromAParcelAndAnswersAreCachedForAnHour() {
        Cloud.register("parcel@example.com", "abc12345")
        val account = Cloud.account("parcel@example.com")
        // The owner likes their own model, so this account's likes hold exactly one model and
        // single() below succeeds.
        Cloud.server.addModel(account, "Lamp shade", 1).likes.add(account.id)
        val login = LoginAndRegisterViewModel()
        login.loginReq("parcel@example.com", "abc12345", "")
        CacheUtil.setToken(login.loginResult.awaitData().data.token)
        val models = ModelViewModel()
        models.getMyLikes(true)
        val liked = await { models.myLikes.value }.listData.single()
        val parcel = Parcel.obtain()
        liked.writeToParcel(parcel, 0)
        // The Parcel is rewound to position 0 before it is read, or createFromParcel would start
        // at the end of the written data. Comparing the nested post_data title checks that the
        // inner object is written too.
        parcel.setDataPosition(0)
        val copy = ModelInfoResponse.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(liked.id, liked.post_title, "Lamp shade"), listOf(copy.id, copy.post_title, copy.post_data!!.post_title))

        // A client from NetworkApi's builder is called directly so the raw Cache-Control header
        // can be read. max-age=3600 is 60 × 60 seconds, one hour.
        val client = NetworkApi.INSTANCE.setHttpClientBuilder(OkHttpClient.Builder()).build()
        client.newCall(Request.Builder().url("${Cloud.server.url}api/portal/categories").build()).execute().use {
            assertEquals("public, max-age=3600", it.header("Cache-Control"))
        }
    }
}
