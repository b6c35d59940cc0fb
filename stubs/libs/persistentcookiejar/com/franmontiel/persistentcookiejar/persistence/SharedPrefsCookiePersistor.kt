// Stand-in for PersistentCookieJar's persistor (see ../PersistentCookieJar.kt): cookies kept in
// SharedPreferences, one entry a cookie, as its Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

interface CookiePersistor {
    fun loadAll(): List<Cookie>
    fun saveAll(cookies: Collection<Cookie>)
}

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    /**
     * Each cookie is stored as its Set-Cookie text and parsed back here, while the library stores
     * every cookie in serialised form.
     */
    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        Cookie.parse(("https://" + key.substringAfter('|').substringBefore('|')).toHttpUrl(), value as String)
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString("${it.name}|${it.domain}|${it.path}", it.toString()) }
        editor.apply()
    }
}
