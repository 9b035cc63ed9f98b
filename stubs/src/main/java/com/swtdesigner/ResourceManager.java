/*
 * Stand-in de com.swtdesigner.ResourceManager: solo lo que llama el plug-in OPRE.
 */
package com.swtdesigner;

import org.eclipse.jface.resource.ImageDescriptor;

public final class ResourceManager {

    private ResourceManager() {
    }

    /**
     * La imagen que está en esa ruta del classpath del plug-in.
     */
    public static ImageDescriptor getPluginImageDescriptor(Object plugin, String path) {
        return ImageDescriptor.createFromURL(plugin.getClass().getClassLoader().getResource(path));
    }
}
