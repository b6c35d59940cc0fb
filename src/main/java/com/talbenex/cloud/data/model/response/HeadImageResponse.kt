/*
 * Holds a head image's file name and its URL.
 */
package com.talbenex.cloud.data.model.response

data class HeadImageResponse(val filename: String, val url: String)
