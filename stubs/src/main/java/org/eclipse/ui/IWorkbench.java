/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {

    IWorkbenchWindow getActiveWorkbenchWindow();

    IWorkbenchHelpSystem getHelpSystem();
}
