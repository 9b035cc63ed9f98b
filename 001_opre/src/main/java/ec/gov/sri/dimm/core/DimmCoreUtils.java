/*
 * Shows modal error dialogs titled Error on the active shell.
 */
package ec.gov.sri.dimm.core;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Diálogos de error de la DIMM.
 */
public final class DimmCoreUtils {

	private DimmCoreUtils(){
	}

	public static void desplegarError(String mensaje, Throwable error){
		error.printStackTrace();
		// The stack trace goes to standard error first; the dialog then shows the message, a blank
		// line and the throwable's toString.
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", mensaje + "\n\n" + error);
	}

	public static void desplegarError(List<String> errores){
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", String.join("\n", errores));
	}
}
