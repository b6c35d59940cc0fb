/*
 * A plain data class that holds one string label and has no parceling.
 */
package com.talbenex.cloud.data.model

data class TestBean(val label: String)
