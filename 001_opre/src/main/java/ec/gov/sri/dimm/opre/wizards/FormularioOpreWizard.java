/*
 * Builds a new form from two wizard pages and opens it for editing. The first page supplies the
 * informant RUC, and the second supplies the fiscal year and the accumulated-amount answer. On
 * Finish, nuevoFormulario copies these into an OpreXmlFormulario, then asks the year service from
 * BeanFactory for an editor creator for that year and hands it the form.
 */
package ec.gov.sri.dimm.opre.wizards;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.servicios.OpreEditorCreator;
import ec.gov.sri.dimm.opre.servicios.OpreServicioBusquedaAnio;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class FormularioOpreWizard extends Wizard implements INewWizard {
	private FormularioOpreWizardPage01 page1;

	private FormularioOpreWizardPage02 page2;
	
	/**
	 * Looked up when the wizard is constructed, and used only in nuevoFormulario to pick the
	 * editor creator by fiscal year.
	 */
	OpreServicioBusquedaAnio servicio = ((OpreServicioBusquedaAnio) BeanFactory.getBean("opreServicioAnios"));
	
	public static String ID = "ec.gov.sri.dimm.opre.wizards.FormularioOpreWizard";

	/**
	 * Constructor for FormularioOpreWizard.
	 */
	public FormularioOpreWizard() {
		setNeedsProgressMonitor(true);
	}
	
	
	@Override
	public void addPages() {
		page1 = new FormularioOpreWizardPage01();
		addPage(page1); 
		page2 = new FormularioOpreWizardPage02();
		addPage(page2);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. It creates the new form and opens its editor.
	 */
	public boolean performFinish() {
		nuevoFormulario();
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The first page always leads to the second page, whatever the default page order would
		// say.
		if(page == this.page1){
				return this.page2;
		}
		return super.getNextPage(page);
	}

	private void nuevoFormulario() {
		OpreXmlFormulario formulario = new OpreXmlFormulario();
		// Expects the combo to hold a year, because the second page only completes after an item
		// is selected.
		formulario.setAnioFiscal(Integer.parseInt(page2.cmbAnio.getText()));
		formulario.setInformante(page1.getRuc());
		// Holds "NA", "SI" or "NO", as set by the second page.
		formulario.setMontoTotalAnualAcumulado(page2.montoTotalAnualAcumulado);
		OpreEditorCreator editor;
		try {
			// Any Throwable from the lookup or from creating the editor is shown through
			// desplegarError, and the wizard still closes because performFinish returns true.
			editor = servicio.getEditor(formulario.getAnioFiscal(), null);
			editor.createEditor(formulario);
		}
		 catch (Throwable ex) {
			DimmCoreUtils.desplegarError("Error creando formulario.",ex);			
		}
	}

	
}
