/*
 * Node that owns a list of child nodes: it draws itself and then its children, clears them on
 * reset, and passes refresh down to nested groups.
 */
package app.scene;

import java.util.ArrayList;

import app.render.RenderContext;

public class SceneGroup extends SceneNode {

    public ArrayList<SceneNode> children = new ArrayList();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public final void draw(RenderContext c) {
        // The group draws itself before its children, and children draw in list order, so later
        // children draw after earlier ones.
        super.draw(c);
        int size = children.size();

        for (int i = 0; i < size; ++i) {
            children.get(i).draw(c);
        }
    }

    /**
     * Recurses only into children that are themselves groups; other nodes are passed over.
     */
    public void refresh() {
        if (children == null) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            SceneNode ch = children.get(i);
            if (ch instanceof SceneGroup) {
                ((SceneGroup) ch).refresh();
            }
        }
    }
}
