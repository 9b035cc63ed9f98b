/*
 * Lets the user pick a fiscal year from 2005 up to the current year, and for later years asks
 * whether the related-party total exceeds the threshold. Choosing a year before 2018, as judged by
 * Periodo.esMenor2018, hides the question, records "NA" and completes the page. Choosing a later
 * year shows the SI/NO radios cleared and keeps the page incomplete until one is chosen. The
 * public fields cmbAnio and montoTotalAnualAcumulado are read directly by FormularioOpreWizard on
 * Finish.
 */
package ec.gov.sri.dimm.opre.wizards;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;
import ec.gov.sri.dimm.opre.validacion.Periodo;

import java.util.Calendar;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for choosing the fiscal year of the declaration and, from 2018
 * on, whether the accumulated amount exceeds the threshold.
 */

public class FormularioOpreWizardPage02 extends WizardPage {
	/**
	 * Public so the wizard can parse the selected year from its text.
	 */
	public Combo cmbAnio;
	/**
	 * Holds "NA", "SI" or "NO", and stays null until a year is selected.
	 */
	public String montoTotalAnualAcumulado;

	/**
	 * Constructor for FormularioOpreWizardPage.
	 */
	public FormularioOpreWizardPage02() {
		super("wizardPage");
		setTitle("Periodo de Declaraci\u00f3n");
		setDescription("Seleccione el a\u00f1o para continuar.");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));

	}

	@Override
	public void createControl(Composite parent) {
		// Starts incomplete so that Finish stays disabled until a year is chosen.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NO_RADIO_GROUP);
		GridLayout layout=new GridLayout();
		container.setLayout(layout);
		
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.opre.ayuda.nuevo");
		
		Composite composite = new Composite(container, SWT.NONE);
		final GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.verticalSpacing = 10;
		gridLayout_1.numColumns = 2;
		composite.setLayout(gridLayout_1);
		
		Label lblAnio = new Label(composite, SWT.NONE);
		lblAnio.setText("A\u00f1o:");

		cmbAnio = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);

		Composite compositeMontoAnual = new Composite(container, SWT.NONE);
		// Three columns put the question label, SI and NO on one row.
		GridLayout gl_compositeMontoAnual = new GridLayout(3, false);
		gl_compositeMontoAnual.verticalSpacing = 10;
		compositeMontoAnual.setLayout(gl_compositeMontoAnual);
		
		Label lblMontoTotalAnualAcumulado = new Label(compositeMontoAnual, SWT.NONE);
		lblMontoTotalAnualAcumulado.setText("El monto total acumulado de operaciones con partes relacionadas es mayor a 15.000.000,00 USD:");
		
		Button siRadioBtnMontoAcumulado = new Button(compositeMontoAnual, SWT.RADIO);
		siRadioBtnMontoAcumulado.setText("SI");
		
		Button noRadioBtnMontoAcumulado = new Button(compositeMontoAnual, SWT.RADIO);
		noRadioBtnMontoAcumulado.setText("NO");
		// The question stays hidden until a year of 2018 or later is selected.
		activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, noRadioBtnMontoAcumulado,
				false);
		
		cmbAnio.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The empty check guards parseInt. For example, selecting 2015 hides the radios,
				// stores "NA" and completes the page, while selecting 2019 shows cleared radios
				// and leaves the page incomplete.
				if(cmbAnio.getText().equals("") || Periodo.esMenor2018(Integer.parseInt(cmbAnio.getText()))){
					setErrorMessage(null);
					activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, 
							noRadioBtnMontoAcumulado, false);
					montoTotalAnualAcumulado = "NA";
					setPageComplete(true);	
				}
				else{
					setErrorMessage(null);
					activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, 
							noRadioBtnMontoAcumulado, true);
					// Any earlier value such as "NA" stays in the field, but the page cannot
					// complete until SI or NO fires its listener.
					setPageComplete(false);	
				}
				}

		});
		final GridData gd_cmbAnio = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_cmbAnio.widthHint = 70;
		cmbAnio.setLayoutData(gd_cmbAnio);
		// If the current year is N, the loop adds N − 2004 entries in ascending order.
		int anioActual = Calendar.getInstance().get(Calendar.YEAR);
		// agregarAniosACombo desde el 2005 hasta el año actual. 
		for (int i = 2005; i <= anioActual; i++) {
			cmbAnio.add(String.valueOf(i));
		}
		
		
		cmbAnio.setFocus();
		siRadioBtnMontoAcumulado.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				Button source = (Button) e.getSource();
				// A radio button fires selection events both when it is turned on and when it is
				// turned off, so only the button now selected records its answer.
				if (source.getSelection()) {
					montoTotalAnualAcumulado = "SI";
					setPageComplete(true);
				} 
			}

		});
		
		noRadioBtnMontoAcumulado.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				Button source = (Button) e.getSource();
				if (source.getSelection()) {
					montoTotalAnualAcumulado = "NO";
					setPageComplete(true);
				} 
			}

		});

	}
	/**
	 * Permite el bloqueo o desbloqueo de campos del formulario
	 * 
	 * @param lblMontoTotalAnualAcumulado
	 * @param siRadioBtnMontoAcumulado
	 * @param noRadioBtnMontoAcumulado
	 * @param b
	 */
	private void activarDesactivarCamposMonto(Label lblMontoTotalAnualAcumulado, Button siRadioBtnMontoAcumulado,
			Button noRadioBtnMontoAcumulado, boolean b) {
		// Both radios are cleared on every call so that an earlier SI/NO answer is not carried
		// over to a newly chosen year.
		siRadioBtnMontoAcumulado.setSelection(false);
		noRadioBtnMontoAcumulado.setSelection(false);
		lblMontoTotalAnualAcumulado.setVisible(b);
		siRadioBtnMontoAcumulado.setVisible(b);
		noRadioBtnMontoAcumulado.setVisible(b);
	}

}
