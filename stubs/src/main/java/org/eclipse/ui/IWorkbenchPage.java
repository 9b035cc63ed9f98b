/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui;

public interface IWorkbenchPage {

    /**
     * Abre en una pestaña de la ventana el editor que plugin.xml declara con ese id.
     */
    void openEditor(IEditorInput input, String editorId);
}
