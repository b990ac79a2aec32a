// Stands in for RichPath's RichPath (com.richpath, not served): one named path of a RichPathView's
// vector, whose fill colour can be changed.
package com.richpath;

import android.graphics.Path;

public class RichPath {
    final String name;
    final Path path;
    int fillColor;
    private final RichPathView owner;

    RichPath(RichPathView owner, String name, Path path, int fillColor) {
        this.owner = owner;
        this.name = name;
        this.path = path;
        this.fillColor = fillColor;
    }

    /** Fills the path with this colour from the next draw on. */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        owner.invalidate();
    }
}
