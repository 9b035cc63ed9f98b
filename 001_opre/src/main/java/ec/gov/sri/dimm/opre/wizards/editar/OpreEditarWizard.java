package ec.gov.sri.dimm.opre.wizards.editar;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioInput;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Single-page wizard that opens an existing stored form in its editor.
 */
public class OpreEditarWizard extends Wizard implements INewWizard {
	private OpreEditarWizardPage01_editar page1_editar;
	private OpreFormularioService servicioFormulario = ((OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre"));

	public static String ID = "ec.gov.sri.dimm.opre.wizards.FormularioOpreWizard";

	public OpreEditarWizard() {
		setNeedsProgressMonitor(true);
	}
	@Override
	public void addPages() {
		page1_editar = new OpreEditarWizardPage01_editar();
		addPage(page1_editar);

	}
	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. It opens the selected form in its editor.
	 */
	@Override
	public boolean performFinish(){
		editarFormulario();

		// Always returns true, so the wizard closes even if the editor failed to open; that
		// failure is shown to the user.
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	private void editarFormulario(){
		OpreFormulario formulario = page1_editar.getFormularioSeleccionado();
		IWorkbench workbench = PlatformUI.getWorkbench();
		// The editor opens in the active workbench window.
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		// The form is stored back and then read again, so the editor input is built from what
		// storeUpdate persisted.
		OpreXmlFormulario xmlFormulario = servicioFormulario.find(formulario.getId());
		servicioFormulario.storeUpdate(xmlFormulario, formulario.getId());
		xmlFormulario = servicioFormulario.find(formulario.getId());
		try
		{
			// The editor input carries the id, fiscal year, name and threshold answer taken from
			// the re-read form.
			page.openEditor(new OpreFormularioInput(formulario.getId(),xmlFormulario.getAnioFiscal(), xmlFormulario.getNombre(), xmlFormulario.getMontoTotalAnualAcumulado()), OpreFormularioEditor.ID);
		} catch (Exception e) {
			DimmCoreUtils.desplegarError("Error abriendo el formulario.", e);
		}
	}
}
