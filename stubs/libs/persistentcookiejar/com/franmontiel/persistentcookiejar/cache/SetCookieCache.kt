// Stand-in for PersistentCookieJar's cache (see ../PersistentCookieJar.kt): a newer cookie with
// the same name, domain and path replaces the older one.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : MutableIterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
}

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    override fun addAll(cookies: Collection<Cookie>) {
        // The key leaves out secure and hostOnly, which the library also compares.
        cookies.forEach { this.cookies["${it.name}|${it.domain}|${it.path}"] = it }
    }

    override fun iterator() = cookies.values.iterator()
}
