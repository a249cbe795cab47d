/*
 * A widget whose node is the component loaded for the given model name, with no behaviour of its
 * own.
 */
package com.elbelix.engine.core.widget;

import com.cmcm.theme.build.ThemeRenderer;
import com.a.a.a.resource.ComponentLoader;

public class DaeModel extends TextureWidget
{

    public DaeModel(ThemeRenderer owner, String modelName)
    {
        super(owner);

        setNode(ComponentLoader.createComponent(owner, modelName));
    }
}
