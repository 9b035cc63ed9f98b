/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public interface IWorkbenchHelpSystem {

    /**
     * Asocia una ayuda al control; el stand-in no tiene ayuda que mostrar.
     */
    void setHelp(Control control, String contextId);
}
