// Stand-in for JetpackMvvm's LogInterceptor (me.hgj.jetpackmvvm, not served): logs each request
// and response line through the served OkHttp logging interceptor.
package me.hgj.jetpackmvvm.network.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

class LogInterceptor : Interceptor by logger()

private fun logger() = HttpLoggingInterceptor { Log.d("LogInterceptor", it) }
    .apply { level = HttpLoggingInterceptor.Level.BASIC }
