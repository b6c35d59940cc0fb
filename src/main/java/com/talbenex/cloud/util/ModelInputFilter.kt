package com.talbenex.cloud.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a number field to a signed decimal with at most [decimals] digits after the point: an
 * edit that would make anything else is refused.
 */
class ModelInputFilter(private val decimals: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // Checks the whole text as it would be after the edit: null keeps it, "" drops it. With 2
        // decimals "1.25" passes and "1.255" does not.
        return if (Regex("[-+]?\\d*(\\.\\d{0,$decimals})?").matches(result)) null else ""
    }
}
