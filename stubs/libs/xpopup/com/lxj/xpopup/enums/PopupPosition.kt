// Stand-in for XPopup (see ../XPopup.kt): where a popup is placed.
package com.lxj.xpopup.enums

enum class PopupPosition { Left, Right, Top, Bottom }
