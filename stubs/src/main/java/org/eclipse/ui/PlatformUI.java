/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui;

public final class PlatformUI {

    private static final WorkbenchWindow WORKBENCH = new WorkbenchWindow();

    private PlatformUI() {
    }

    public static IWorkbench getWorkbench() {
        return WORKBENCH;
    }
}
