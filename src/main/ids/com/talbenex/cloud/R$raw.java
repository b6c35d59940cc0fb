/*
 * Lists two raw resource identifiers, numbered consecutively from 0x7f110000.
 */
package com.talbenex.cloud;

public final class R$raw {
    public static final int ac = 0x7f110000;
    public static final int zxl_beep = 0x7f110001;

    private R$raw() {
    }
}
