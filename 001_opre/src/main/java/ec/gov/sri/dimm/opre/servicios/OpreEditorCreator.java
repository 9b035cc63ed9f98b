/*
 * Stores a parsed form, which gives it a new id, then opens the read-only editor on an input
 * carrying that id together with the form's year, display name and amount.
 */
package ec.gov.sri.dimm.opre.servicios;

import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioInput;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.ui.PlatformUI;

/**
 * Crea el editor del formulario: lo guarda y lo abre en el editor v01.
 */
public class OpreEditorCreator {

	public void createEditor(OpreXmlFormulario formulario){
		// Storing must come first because the editor reloads the form by this id.
		int id = ((OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre")).store(formulario);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new OpreFormularioInput(id,
				formulario.getAnioFiscal(), formulario.getNombre(), formulario.getMontoTotalAnualAcumulado()), OpreFormularioEditor.ID);
	}
}
