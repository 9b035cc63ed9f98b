/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): solo lo que llama el plug-in OPRE.
 */
package org.eclipse.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;

public interface INewWizard extends IWizard {

    void init(IWorkbench workbench, IStructuredSelection selection);
}
