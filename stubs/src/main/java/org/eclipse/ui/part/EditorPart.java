/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui.part;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;

public abstract class EditorPart {

    private IEditorInput input;

    public void init(IEditorInput input) {
        this.input = input;
    }

    public IEditorInput getEditorInput() {
        return input;
    }

    public abstract void createPartControl(Composite parent);
}
