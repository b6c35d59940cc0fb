// Stand-in for PersistentCookieJar (com.github.franmontiel, not served): an OkHttp cookie jar
// that keeps cookies in memory and persists the lasting ones. Members the app calls only.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(private val cache: CookieCache, private val persistor: CookiePersistor) : CookieJar {
    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        persistor.saveAll(cookies.filter { it.persistent })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies leave the cache only; the library also removes them from the persistor.
        cache.removeAll { it.expiresAt < now }
        return cache.filter { it.matches(url) }
    }
}
