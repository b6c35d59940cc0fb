package com.talbenex.cloud.data.model

/**
 * The newest version of the app that the update check knows of.
 */
data class VersionInfo(val versionCode: Int)
