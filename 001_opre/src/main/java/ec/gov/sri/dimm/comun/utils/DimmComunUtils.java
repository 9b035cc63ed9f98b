/*
 * Shows a collection of críticas in a modal message dialog on the active shell, with an error or
 * warning icon and a scrollable list below the message holding one row per crítica; open() blocks
 * until the user closes the dialog.
 */
package ec.gov.sri.dimm.comun.utils;

import ec.gov.sri.validacion.Critica;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;

/**
 * Diálogos comunes de la DIMM.
 */
public final class DimmComunUtils {

	private DimmComunUtils(){
	}

	/**
	 * Muestra las críticas en una lista; como error cuando esError, si no como aviso.
	 */
	public static void desplegarCriticasDialog(final Collection<Critica> criticas, Boolean esError){
		// Button index 0 makes the only button, OK, the default; the message counts every crítica,
		// so 3 gives "El anexo tiene 3 críticas:".
		new MessageDialog(Display.getDefault().getActiveShell(), "Críticas del anexo", null,
				"El anexo tiene " + criticas.size() + " críticas:", esError ? MessageDialog.ERROR : MessageDialog.WARNING, 0,
				IDialogConstants.OK_LABEL){

			@Override
			protected Control createCustomArea(Composite parent){
				List lista = new List(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				for(Critica critica : criticas){
					// Each row is the severity, a colon and the trimmed message, in the
					// collection's iteration order.
					lista.add(critica.getSeveridad() + ": " + critica.getMensaje().trim());
				}
				GridData datos = new GridData(SWT.FILL, SWT.FILL, true, true);
				// Size hints in pixels; longer content scrolls inside the list.
				datos.widthHint = 600;
				datos.heightHint = 250;
				lista.setLayoutData(datos);
				return lista;
			}
		}.open();
	}
}
