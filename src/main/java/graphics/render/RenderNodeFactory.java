/*
 * Static factory that creates a fresh Android RenderNode carrying the given name.
 */
package graphics.render;

import android.graphics.RenderNode;

public final class RenderNodeFactory {

    public static RenderNode create(String name) {
        return new RenderNode(name);
    }

}
