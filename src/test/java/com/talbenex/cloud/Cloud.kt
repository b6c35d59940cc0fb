package com.talbenex.cloud

import android.os.Looper
import androidx.lifecycle.LiveData
import cloud.stub.CloudServer
import me.hgj.jetpackmvvm.state.ResultState
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

/** One cloud stand-in for the test run; NetworkApi reaches it through cloud.api.url. */
object Cloud {
    val server: CloudServer by lazy {
        CloudServer().start().also { System.setProperty("cloud.api.url", it.url) }
    }

    /** Makes an account as a user would: a code sent to the address, then registration. */
    fun register(email: String, password: String) {
        if (server.accounts.any { it.email == email }) return
        post("api/user/verification_code/send", "username" to email, "type" to "1")
        post("api/user/public/register", "username" to email, "password" to password,
            "verification_code" to server.codes.getValue("$email|1"))
    }

    /** The stand-in's account of this address. */
    fun account(email: String) = server.accounts.first { it.email == email }

    /** The stand-in's printer of this key, idle, added by an account as the add-printer form does (tests share the stand-in). */
    fun printer(key: String, owner: CloudServer.Account, name: String, id: String) =
        server.devices.first { it.key == key }.apply { this.owner = owner; this.name = name; this.id = id; added = 1; printing = 0 }

    private fun post(path: String, vararg fields: Pair<String, String>) {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        OkHttpClient().newCall(Request.Builder().url(server.url + path).post(body).build()).execute().close()
    }
}

/** Runs the main looper until read() gives a value: the stand-in answers on its own threads. */
fun <T> await(read: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no answer from the cloud stand-in")
}

/** The data of the first result after loading; fails on an error. */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<ResultState<T>>.awaitData(): T =
    (await { value?.takeIf { it !is ResultState.Loading } } as ResultState.Success<T>).data
