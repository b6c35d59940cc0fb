// Stand-in for AAChartCore (see ../aaoptionsmodel/Options.kt): named colours.
package com.github.aachartmodel.aainfographics.aatools

object AAColor {
    const val white = "#ffffff"
}
