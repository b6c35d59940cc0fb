// Stand-in for AndroidAutoSize's CustomAdapt (see ../AutoSize.kt): a screen's own design size.
package me.jessyan.autosize.internal

interface CustomAdapt {
    fun isBaseOnWidth(): Boolean
    fun getSizeInDp(): Float
}
