/*
 * Holds one plurals resource identifier as an inlined compile-time constant.
 */
package com.talbenex.cloud;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 0x7f100000;

    private R$plurals() {
    }
}
