/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui;

public interface IWorkbenchWindow {

    IWorkbenchPage getActivePage();
}
