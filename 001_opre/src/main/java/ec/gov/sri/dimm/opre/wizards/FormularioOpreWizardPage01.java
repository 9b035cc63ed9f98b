/*
 * Wizard page with one RUC field. Its modify listener rechecks the trimmed text on every change
 * and updates both the error message and page completion. OpreImportarWizardPage01 reuses this
 * page unchanged.
 */
package ec.gov.sri.dimm.opre.wizards;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the informant's RUC. It is complete only while the RUC is valid.
 */
public class FormularioOpreWizardPage01 extends WizardPage {
	public Text txtRuc;

	public FormularioOpreWizardPage01() {
		super("wizardPage");
		setTitle("Informante");
		setDescription("Ingrese el RUC del informante para continuar.");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
	}

	@Override
	public void createControl(Composite parent) {
		// No modify event has fired yet, so the page starts incomplete and the wizard cannot move
		// past it.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		setControl(container);

		Label lblRuc = new Label(container, SWT.NONE);
		lblRuc.setText("RUC:");

		txtRuc = new Text(container, SWT.BORDER);
		txtRuc.setTextLimit(13);
		GridData gd_txtRuc = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_txtRuc.widthHint = 120;
		txtRuc.setLayoutData(gd_txtRuc);
		txtRuc.addModifyListener(e -> {
			boolean valido = DimmCoreUtilsCommon.isValidRuc(getRuc());
			// An empty field shows no error yet still leaves the page incomplete, so only
			// non-empty invalid text is flagged.
			setErrorMessage(valido || getRuc().isEmpty() ? null : "El RUC ingresado no es v\u00e1lido.");
			setPageComplete(valido);
		});
		txtRuc.setFocus();
	}

	public String getRuc() {
		// Trimmed, so leading or trailing spaces do not affect validation; txtRuc exists only
		// after createControl.
		return txtRuc.getText().trim();
	}
}
