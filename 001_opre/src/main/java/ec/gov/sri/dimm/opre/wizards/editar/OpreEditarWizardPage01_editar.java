/*
 * Shows the stored forms in a single-selection table and lets the wizard finish only once a row is
 * chosen. createControl builds three fixed-width columns and loads the forms from the
 * "servicioFormularioOpre" bean through BeanFactory. It stores each form object as its row's data,
 * so getFormularioSeleccionado hands back the object itself rather than parsing cell texts. The
 * page starts incomplete, and a Selection listener recomputes completeness from the selection
 * index.
 */
package ec.gov.sri.dimm.opre.wizards.editar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Wizard page listing the stored forms. It is complete once one is selected.
 */
public class OpreEditarWizardPage01_editar extends WizardPage {
	/**
	 * Public so callers can set and inspect the selection directly; it is null until createControl
	 * runs.
	 */
	public Table tblFormularios;

	public OpreEditarWizardPage01_editar() {
		super("wizardPage");
		setTitle("Formularios guardados");
		setDescription("Seleccione el formulario a editar.");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
	}

	@Override
	public void createControl(Composite parent) {
		// Starts incomplete so Finish stays disabled until the listener sees a selected row.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		setControl(container);
		tblFormularios = new Table(container, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		tblFormularios.setHeaderVisible(true);
		tblFormularios.setLinesVisible(true);
		for (String titulo : new String[] { "C\u00f3digo", "RUC informante", "A\u00f1o fiscal" }) {
			TableColumn columna = new TableColumn(tblFormularios, SWT.LEFT);
			columna.setText(titulo);
			columna.setWidth(150);
		}
		OpreFormularioService servicio = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");
		for (OpreFormulario formulario : servicio.findAll()) {
			TableItem item = new TableItem(tblFormularios, SWT.NONE);
			item.setText(new String[] { String.valueOf(formulario.getId()), formulario.getInformante(),
					String.valueOf(formulario.getAnioFiscal()) });
			// The row keeps the form object itself; getFormularioSeleccionado reads it back from
			// here.
			item.setData(formulario);
		}
		// getSelectionIndex returns -1 when no row is selected, so the page is complete only while
		// a row is chosen.
		tblFormularios.addListener(SWT.Selection, e -> setPageComplete(tblFormularios.getSelectionIndex() >= 0));
	}

	public OpreFormulario getFormularioSeleccionado() {
		// Requires a selected row: with none, getSelection returns an empty array and index 0
		// throws.
		return (OpreFormulario) tblFormularios.getSelection()[0].getData();
	}
}
