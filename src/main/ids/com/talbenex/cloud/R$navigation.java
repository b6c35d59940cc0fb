/*
 * Holds the single navigation resource identifier as an inlined compile-time constant.
 */
package com.talbenex.cloud;

public final class R$navigation {
    public static final int mobile_navigation = 0x7f0f0000;

    private R$navigation() {
    }
}
