/*
 * Wizard page that asks for the declaration year and, for years from 2018 on, whether the yearly
 * related-party total exceeds 15,000,000.00 USD. The wizard reads the public cmbAnio text and
 * montoTotalAnualAcumulado directly once the page is complete. Choosing a year resets the answer:
 * earlier years get NA and complete the page at once, while later years show the SI/NO radios and
 * keep the page incomplete until one is picked.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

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

public class OpreImportarWizardPage02 extends WizardPage {

    /**
     * Its text is parsed as an int by the wizard; page completion ensures a year was picked before
     * Next is possible.
     */
    public Combo cmbAnio;
    /**
     * NA, SI or NO once a year and, where asked, a radio are chosen; null before the first year
     * selection.
     */
    public String montoTotalAnualAcumulado;

    public OpreImportarWizardPage02() {
        super("wizardPage");
        setTitle("Periodo de Declaración");
        setDescription("Seleccione el año para continuar.");
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));

    }

    @Override
    public void createControl(Composite parent) {
        // Next stays disabled until a year, and where shown an SI/NO answer, is selected.
        setPageComplete(false);
        Composite container = new Composite(parent, SWT.NO_RADIO_GROUP);
        GridLayout gridLayout = new GridLayout();
        container.setLayout(gridLayout);
        setControl(container);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.opre.ayuda.importar");
        final Composite composite = new Composite(container, SWT.NONE);
        final GridLayout gridLayout_1 = new GridLayout();
        gridLayout_1.verticalSpacing = 10;
        gridLayout_1.numColumns = 2;
        composite.setLayout(gridLayout_1);
        Label lblAnio = new Label(composite, SWT.NONE);
        lblAnio.setLayoutData(new GridData());
        lblAnio.setText("Año:");
        cmbAnio = new Combo(composite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);

        final Composite compositeMontoAnual = new Composite(container, SWT.NONE);
        GridLayout gl_compositeMontoAnual = new GridLayout(3, false);
        gl_compositeMontoAnual.verticalSpacing = 10;
        compositeMontoAnual.setLayout(gl_compositeMontoAnual);
        final Label lblMontoTotalAnualAcumulado = new Label(compositeMontoAnual, SWT.NONE);
        lblMontoTotalAnualAcumulado.setText("El monto total acumulado de operaciones con partes relacionadas es mayor a 15.000.000,00 USD:");
        // The radios share their own child composite, so they act as one exclusive group even
        // though the outer container has NO_RADIO_GROUP.
        final Button siRadioBtnMontoAcumulado = new Button(compositeMontoAnual, SWT.RADIO);
        siRadioBtnMontoAcumulado.setText("SI");
        final Button noRadioBtnMontoAcumulado = new Button(compositeMontoAnual, SWT.RADIO);
        noRadioBtnMontoAcumulado.setText("NO");

        // The amount question starts hidden and appears only after a year from 2018 on is
        // selected.
        activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, noRadioBtnMontoAcumulado, false);

        cmbAnio.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Empty text is handled like a pre-2018 year, so parseInt is never called on it.
                // Choosing 2017 sets NA and completes the page; choosing 2018 shows cleared radios
                // and needs a fresh SI/NO pick.
                if (cmbAnio.getText().equals("") || Periodo.esMenor2018(Integer.parseInt(cmbAnio.getText()))) {
                    setErrorMessage(null);
                    activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, noRadioBtnMontoAcumulado, false);
                    montoTotalAnualAcumulado = "NA";
                    setPageComplete(true);
                } else {
                    setErrorMessage(null);
                    activarDesactivarCamposMonto(lblMontoTotalAnualAcumulado, siRadioBtnMontoAcumulado, noRadioBtnMontoAcumulado, true);
                    setPageComplete(false);
                }

            }
        });

        final GridData gd_cmbAnio = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gd_cmbAnio.widthHint = 70;
        cmbAnio.setLayoutData(gd_cmbAnio);

        //### inicio de lista de año
        int anioActual = Calendar.getInstance().get(Calendar.YEAR);
        // Years listed run from 2005 to the current calendar year, read when the page is built.
        for (int i = 2005; i <= anioActual; i++) {
            cmbAnio.add(String.valueOf(i));
        }
        //### fin de lista de años
        cmbAnio.setFocus();

        siRadioBtnMontoAcumulado.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button source = (Button) e.getSource();
                // SWT also sends a selection event to the radio being deselected; this check keeps
                // that event from changing the answer.
                if (source.getSelection()) {
                    montoTotalAnualAcumulado = "SI";
                    setPageComplete(true);
                }
            }
        });

        noRadioBtnMontoAcumulado.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Button source = (Button) e.getSource();
                if (source.getSelection()) {
                    montoTotalAnualAcumulado = "NO";
                    setPageComplete(true);
                }
            }
        });

    }

    /**
     * Always clears both radios, so any year change discards an earlier SI/NO answer; b sets
     * whether the question and radios are visible.
     */
    private void activarDesactivarCamposMonto(Label lblMontoTotalAnualAcumulado, Button siRadioBtnMontoAcumulado, Button noRadioBtnMontoAcumulado, boolean b) {
        siRadioBtnMontoAcumulado.setSelection(false);
        noRadioBtnMontoAcumulado.setSelection(false);
        lblMontoTotalAnualAcumulado.setVisible(b);
        siRadioBtnMontoAcumulado.setVisible(b);
        noRadioBtnMontoAcumulado.setVisible(b);
    }
}
