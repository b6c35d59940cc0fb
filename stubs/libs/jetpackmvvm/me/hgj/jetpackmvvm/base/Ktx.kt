// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not served): the application context. The
// library fills it from a ContentProvider; this reads the process's application instead.
package me.hgj.jetpackmvvm.base

import android.app.Application

val appContext: Application
    get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
