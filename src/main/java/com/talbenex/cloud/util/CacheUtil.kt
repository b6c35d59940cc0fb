/*
 * Stores values in the MMKV instance with id "app". Each getter and setter pair reads and writes
 * one key, with a default for a missing key. The list getters decode the stored JSON string with
 * Gson into the type they return.
 */
package com.talbenex.cloud.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ModelCategoriesResponse
import com.tencent.mmkv.MMKV

/**
 * What the app keeps between launches, in MMKV. Lists are stored as the JSON their callers hand
 * in; "" clears one.
 */
object CacheUtil {

    /**
     * This is a getter, so MMKV.mmkvWithID runs on every access, and MMKV must be initialised
     * before the first call.
     */
    private val kv get() = MMKV.mmkvWithID("app")

    /**
     * A null or empty string gives null, so a key set to "" reads as absent. The reified TypeToken
     * keeps the full generic type, e.g. ArrayList<String>, for Gson.
     */
    private inline fun <reified T> fromJson(json: String?): T? =
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, object : TypeToken<T>() {}.type)

    fun getToken(): String = kv.decodeString("token", "") ?: ""

    fun setToken(token: String) {
        kv.encode("token", token)
    }

    fun isLogin(): Boolean = kv.decodeBool("login", false)

    fun setIsLogin(isLogin: Boolean) {
        kv.encode("login", isLogin)
    }

    fun getUser(): User? = fromJson(kv.decodeString("user", null))

    fun setUser(user: User?) {
        // A null user is stored as "", which getUser reads back as null.
        kv.encode("user", if (user == null) "" else Gson().toJson(user))
    }

    fun getRegistrationId(): String = kv.decodeString("registrationId", "") ?: ""

    fun setRegistrationId(id: String) {
        kv.encode("registrationId", id)
    }

    var messageCount: Int
        get() = kv.decodeInt("messageCount", 0)
        set(value) {
            kv.encode("messageCount", value)
        }

    /** True until the first-launch screen's Enter has been pressed. */
    fun isFirst(): Boolean = kv.decodeBool("first", true)

    fun setFirst(first: Boolean) {
        kv.encode("first", first)
    }

    /**
     * Each caller picks its own key, and a missing or cleared key gives an empty list.
     */
    fun getUploadInfo(key: String): ArrayList<FileInfoBean> =
        fromJson(kv.decodeString(key, null)) ?: arrayListOf()

    fun setUploadInfo(json: String, key: String) {
        kv.encode(key, json)
    }

    fun getModelCategories(): ArrayList<ModelCategoriesResponse> =
        fromJson(kv.decodeString("modelCategories", null)) ?: arrayListOf()

    fun setModelCategories(json: String) {
        kv.encode("modelCategories", json)
    }

    fun getSearchHistoryData(): ArrayList<String> =
        fromJson(kv.decodeString("searchHistory", null)) ?: arrayListOf()

    fun setSearchHistoryData(json: String) {
        kv.encode("searchHistory", json)
    }

    fun isShowSliceTip(): Boolean = kv.decodeBool("sliceTip", true)

    fun setSliceTip(show: Boolean) {
        kv.encode("sliceTip", show)
    }
}
