/*
 * Wizard page with a label, a path field and a browse button laid out in three grid columns. The
 * browse button copies the chosen file's path into the field, and getFilePath reads the field
 * back, so typed and browsed paths are handled alike.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.opre.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page for the file to import: a path field and a button to browse for it.
 */
public class OpreImportWizardPage00 extends WizardPage {

    /**
     * Null until createControl runs, so getFilePath may only be called once the page's control
     * exists.
     */
    public Text txtRuta;

    public OpreImportWizardPage00() {
        super("wizardPage");
        setTitle("Archivo a importar");
        setDescription("Seleccione el archivo y presione Finalizar.");
        setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(3, false));
        setControl(container);
        Label lblRuta = new Label(container, SWT.NONE);
        lblRuta.setText("Archivo:");
        txtRuta = new Text(container, SWT.BORDER);
        txtRuta.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button btnExaminar = new Button(container, SWT.PUSH);
        btnExaminar.setText("Examinar...");
        btnExaminar.addListener(SWT.Selection, e -> {
            FileDialog dialogo = new FileDialog(getShell(), SWT.OPEN);
            // The first filter shows .xml and .txt files together; the second lists every file.
            dialogo.setFilterExtensions(new String[] { "*.xml;*.txt", "*.*" });
            String ruta = dialogo.open();
            // open() returns null when the dialog is cancelled, which leaves the field unchanged.
            if (ruta != null) {
                txtRuta.setText(ruta);
            }
        });
    }

    /**
     * The chosen file, or null while none is chosen.
     */
    public String getFilePath() {
        String ruta = txtRuta.getText().trim();
        // Surrounding blanks are trimmed, so "  " counts as no file and yields null.
        return ruta.isEmpty() ? null : ruta;
    }
}
