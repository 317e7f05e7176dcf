/*
 * Names the value 3 for a click that came from the H5 page, used both as source and as area.
 */
package com.vivo.mobilead.model;

public class ReportConstants {
    public interface ClickSource {
        int H5 = 3;
    }

    public interface ClickArea {
        int H5 = 3;
    }
}
