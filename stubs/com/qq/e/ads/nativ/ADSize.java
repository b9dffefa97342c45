/*
 * Stand-in for the GDT ad SDK (com.qq.e): the size of an express ad's view, in pixels or
 * ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
