/*
 * Lists twelve xml resource identifiers, numbered consecutively from 0x7f150000 to 0x7f15000b in
 * declaration order. Like the other resource classes, its constant values are copied into callers
 * when they are compiled.
 */
package com.talbenex.cloud;

public final class R$xml {
    public static final int ando_paths = 0x7f150000;
    public static final int file_paths = 0x7f150001;
    public static final int filepaths = 0x7f150002;
    public static final int network_security_config = 0x7f150003;
    public static final int picker_file_paths = 0x7f150004;
    public static final int provider_paths = 0x7f150005;
    public static final int standalone_badge = 0x7f150006;
    /**
     * The three gravity variants and the offset variant follow the base badge identifier at
     * consecutive values 0x0007 through 0x000a.
     */
    public static final int standalone_badge_gravity_bottom_end = 0x7f150007;
    public static final int standalone_badge_gravity_bottom_start = 0x7f150008;
    public static final int standalone_badge_gravity_top_start = 0x7f150009;
    public static final int standalone_badge_offset = 0x7f15000a;
    public static final int util_code_provider_paths = 0x7f15000b;

    private R$xml() {
    }
}
