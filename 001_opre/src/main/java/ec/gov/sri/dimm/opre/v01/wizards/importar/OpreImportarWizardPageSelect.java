/*
 * Wizard page with two radio buttons whose selection listeners record the chosen kind in tipo;
 * getTipo reads it back as ARCHIVO or TEXTO.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Page for choosing what is imported: an XML file of the anexo (ARCHIVO) or a tab-separated text
 * file (TEXTO).
 */
public class OpreImportarWizardPageSelect extends WizardPage {

    public static final int ARCHIVO = 0;
    public static final int TEXTO = 1;

    public Button btnArchivo;
    public Button btnTexto;
    /**
     * Starts as ARCHIVO to match btnArchivo's initial selection, since setSelection does not fire
     * a Selection event; getTipo also gives ARCHIVO before createControl runs.
     */
    private int tipo = ARCHIVO;

    public OpreImportarWizardPageSelect() {
        super("wizardPage");
        setTitle("Tipo de importación");
        setDescription("Seleccione el tipo de archivo a importar.");
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        setControl(container);
        // Both radio buttons share one composite, so they form a single group and selecting one
        // clears the other.
        btnArchivo = new Button(container, SWT.RADIO);
        btnArchivo.setText("Archivo XML del anexo");
        btnArchivo.setSelection(true);
        btnArchivo.addListener(SWT.Selection, e -> tipo = ARCHIVO);
        btnTexto = new Button(container, SWT.RADIO);
        btnTexto.setText("Archivo de texto separado por tabulaciones");
        btnTexto.addListener(SWT.Selection, e -> tipo = TEXTO);
    }

    public int getTipo() {
        return tipo;
    }
}
