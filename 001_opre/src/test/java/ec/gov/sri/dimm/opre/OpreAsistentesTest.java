/*
 * Drives the OPRE wizards and services end to end, with the opre.db system property pointing under
 * a JUnit temp directory. Each test builds a wizard in a real WizardDialog through crear and fills
 * page widgets directly. seleccionar fires SWT Selection events so the page listeners run; the
 * test then calls performFinish and checks the stored forms through the service and the tab shown
 * in the workbench window. cerrarDialogo closes any MessageDialog the finish opens and collects
 * its texts, which is how importar returns the criticisms shown to the user. All tests share one
 * service and one store, so counts are compared as deltas.
 */
package ec.gov.sri.dimm.opre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.anexo.opre.v02.SeleccionType;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioPersistencia;
import ec.gov.sri.dimm.opre.v01.wizards.importar.OpreImportWizard;
import ec.gov.sri.dimm.opre.v01.wizards.importar.OpreImportWizardPage00;
import ec.gov.sri.dimm.opre.v01.wizards.importar.OpreImportarWizardPage01;
import ec.gov.sri.dimm.opre.v01.wizards.importar.OpreImportarWizardPage02;
import ec.gov.sri.dimm.opre.v01.wizards.importar.OpreImportarWizardPageSelect;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.dimm.opre.wizards.FormularioOpreWizard;
import ec.gov.sri.dimm.opre.wizards.FormularioOpreWizardPage01;
import ec.gov.sri.dimm.opre.wizards.FormularioOpreWizardPage02;
import ec.gov.sri.dimm.opre.wizards.editar.OpreEditarWizard;
import ec.gov.sri.dimm.opre.wizards.editar.OpreEditarWizardPage01_editar;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpreAsistentesTest {

    /**
     * An informant id that the first page is expected to accept; nuevoFormulario shows that a
     * variant differing in one digit is rejected.
     */
    static final String RUC = "1790011674001";

    @TempDir
    static Path dir;

    static Display display;
    static OpreFormularioService servicio;
    WizardDialog dialogo;

    @BeforeAll
    static void iniciar() {
        // Set before the first BeanFactory.getBean call, because that call builds the one context
        // that every later lookup reuses.
        System.setProperty("opre.db", dir.resolve("opre").toString());
        display = Display.getDefault();
        servicio = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");
    }

    @AfterEach
    void cerrar() {
        // JUnit makes a new instance per test, so dialogo is null in tests that never call crear.
        if (dialogo != null) {
            dialogo.close();
        }
    }

    IWizardPage[] crear(Wizard asistente) {
        // create builds the shell and page controls without opening the dialog, so widgets such as
        // txtRuc exist and can be set before performFinish.
        dialogo = new WizardDialog(new Shell(display), asistente);
        dialogo.create();
        // Pages come back in the wizard's order, and callers cast them by index.
        return asistente.getPages();
    }

    /**
     * Mimics a user click: a synthetic Selection event does not change a Button's checked state,
     * so the state is set first, then listeners run with an empty Event.
     */
    static void seleccionar(Widget widget) {
        if (widget instanceof Button) {
            ((Button) widget).setSelection(true);
        }
        widget.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
    }

    static void elegirAnio(Combo combo, String anio, String monto) {
        // indexOf returns -1 for a year that is not listed, and Combo ignores an out-of-range
        // select, so listeners then see no year chosen.
        combo.select(combo.indexOf(anio));
        seleccionar(combo);
        if (monto != null) {
            // The amount option is searched for under the combo's grandparent, so it must sit in
            // that subtree.
            seleccionar(buscar(combo.getParent().getParent(), monto));
        }
    }

    /**
     * Depth-first search for the first Button whose text matches exactly; returns null when there
     * is none.
     */
    static Button buscar(Composite padre, String texto) {
        for (Control hijo : padre.getChildren()) {
            if (hijo instanceof Button && texto.equals(((Button) hijo).getText())) {
                return (Button) hijo;
            }
            // The subtree is searched once to test for a match and again to return it, so the
            // first match in child order wins.
            if (hijo instanceof Composite && buscar((Composite) hijo, texto) != null) {
                return buscar((Composite) hijo, texto);
            }
        }
        return null;
    }

    static CTabFolder pestanas() {
        // Relies on the tab folder being the first child of the workbench window's shell; every
        // tab assertion depends on this.
        return (CTabFolder) ((WorkbenchWindow) PlatformUI.getWorkbench()).getShell().getChildren()[0];
    }

    static OpreXmlFormulario ultimo() {
        List<OpreFormulario> formularios = servicio.findAll();
        // Treats the last row of findAll as the most recently stored form, then reloads it with
        // find to get the full model with its companies and operations.
        return servicio.find(formularios.get(formularios.size() - 1).getId());
    }

    /**
     * Appends label texts and list items in child order with no separator between widgets, so
     * tests compare exact concatenations or use contains.
     */
    static void leer(Composite padre, StringBuilder textos) {
        for (Control hijo : padre.getChildren()) {
            if (hijo instanceof Label) {
                textos.append(((Label) hijo).getText());
            } else if (hijo instanceof org.eclipse.swt.widgets.List) {
                textos.append(String.join("\n", ((org.eclipse.swt.widgets.List) hijo).getItems()));
            } else if (hijo instanceof Composite) {
                leer((Composite) hijo, textos);
            }
        }
    }

    /** Runs the action and closes the dialog it opens; returns the dialog's texts. */
    static String cerrarDialogo(Runnable accion) {
        StringBuilder textos = new StringBuilder();
        // An anonymous class rather than a lambda, so that run can reschedule itself through this.
        Runnable cerrar = new Runnable() {
            public void run() {
                Shell activo = null;
                for (Shell shell : display.getShells()) {
                    // Keeps the last visible shell whose data is a MessageDialog, which skips the
                    // wizard's own shell; a JFace Window stores itself as its shell's data.
                    activo = shell.isVisible() && shell.getData() instanceof MessageDialog ? shell : activo;
                }
                if (activo == null) {
                    // Polls every 100 ms until the dialog appears; timers fire only while the UI
                    // thread runs an event loop, such as the modal loop of a dialog opened inside
                    // accion.
                    display.timerExec(100, this);
                    return;
                }
                leer(activo, textos);
                activo.close();
            }
        };
        display.timerExec(300, cerrar);
        accion.run();
        // A timerExec of -1 cancels a poll still pending when accion opened no dialog, so it
        // cannot close a later test's dialog; textos then stays empty.
        display.timerExec(-1, cerrar);
        return textos.toString();
    }

    /**
     * Returns the collected dialog text, which is empty when the import raised no dialog. A null
     * ruc leaves the RUC and year pages untouched, as in the XML imports, whose content carries
     * informante and anioFiscal.
     */
    String importar(int tipo, String ruc, String anio, String monto, String contenido) throws IOException {
        OpreImportWizard asistente = new OpreImportWizard();
        IWizardPage[] paginas = crear(asistente);
        OpreImportarWizardPageSelect select = (OpreImportarWizardPageSelect) paginas[0];
        seleccionar(tipo == OpreImportarWizardPageSelect.TEXTO ? select.btnTexto : select.btnArchivo);
        if (ruc != null) {
            ((OpreImportarWizardPage01) paginas[1]).txtRuc.setText(ruc);
            elegirAnio(((OpreImportarWizardPage02) paginas[2]).cmbAnio, anio, monto);
        }
        // The content goes to a fresh temp file, and page 3 receives its path in both the text and
        // the file mode.
        Path archivo = Files.writeString(Files.createTempFile(dir, "anexo", ".txt"), contenido);
        ((OpreImportWizardPage00) paginas[3]).txtRuta.setText(archivo.toString());
        // performFinish is expected to return true even for a rejected import; the rejection only
        // shows up as dialog text.
        return cerrarDialogo(() -> assertTrue(asistente.performFinish()));
    }

    /**
     * Builds a 2017 annex with one company and one operation, varying only the country code; tests
     * break it with an unregistered code or a removed numOperac.
     */
    static String xml(String pais) {
        return "<opre><informante>" + RUC + "</informante><anioFiscal>2017</anioFiscal><empresasRelacionadas><empresa>"
                + "<denominacion>ACME</denominacion><tipoSujeto>02</tipoSujeto><codigoPais>" + pais + "</codigoPais>"
                + "<direccion>Calle 1</direccion><identificacionTributaria>X1</identificacionTributaria><supuestos>1</supuestos>"
                + "<operaciones><operacion><tipoOperacion>1</tipoOperacion><codTipoOperacion>101</codTipoOperacion><valor>1000</valor>"
                + "<numOperac>2</numOperac><utilizaMetodo>N</utilizaMetodo></operacion></operaciones></empresa></empresasRelacionadas></opre>";
    }

    @Test
    void nuevoFormulario() {
        FormularioOpreWizard asistente = new FormularioOpreWizard();
        IWizardPage[] paginas = crear(asistente);
        FormularioOpreWizardPage01 page1 = (FormularioOpreWizardPage01) paginas[0];
        page1.txtRuc.setText("1790011675001");
        assertFalse(page1.isPageComplete());
        assertEquals("El RUC ingresado no es válido.", page1.getErrorMessage());
        page1.txtRuc.setText(RUC);
        assertTrue(page1.isPageComplete());
        FormularioOpreWizardPage02 page2 = (FormularioOpreWizardPage02) paginas[1];
        elegirAnio(page2.cmbAnio, "2019", null);
        assertFalse(asistente.canFinish());
        seleccionar(buscar((Composite) page2.getControl(), "SI"));
        assertTrue(asistente.canFinish());
        int pestanas = pestanas().getItemCount();
        assertTrue(asistente.performFinish());
        OpreXmlFormulario formulario = ultimo();
        // List equality compares element by element, so the informant, the year as an Integer and
        // the amount are checked in one assertion.
        assertEquals(List.of(RUC, 2019, "SI"), List.of(formulario.getInformante(), formulario.getAnioFiscal(), formulario.getMontoTotalAnualAcumulado()));
        assertEquals(pestanas + 1, pestanas().getItemCount());
        assertEquals(formulario.getNombre(), pestanas().getSelection().getText());
    }

    @Test
    void importarXml() throws IOException {
        int formularios = servicio.findAll().size();
        assertEquals("", importar(OpreImportarWizardPageSelect.ARCHIVO, null, null, null, xml("840")));
        OpreXmlFormulario formulario = ultimo();
        assertEquals(formularios + 1, servicio.findAll().size());
        assertEquals("ACME", formulario.getEmpresas().get(0).getDenominacion());
        // BigDecimal equals also compares scale, so the value 1000 comes back as 1000.00, and new
        // BigDecimal("1000") would not match.
        assertEquals(new BigDecimal("1000.00"), formulario.getEmpresas().get(0).getOperaciones().get(0).getValor());
        assertEquals(formulario.getNombre(), pestanas().getSelection().getText());

        String criticas = importar(OpreImportarWizardPageSelect.ARCHIVO, null, null, null, xml("999"));
        assertTrue(criticas.contains("El código de país: 999, no se encuentra registrado."), criticas);
        criticas = importar(OpreImportarWizardPageSelect.ARCHIVO, null, null, null, xml("840").replace("<numOperac>2</numOperac>", ""));
        // "Línea 1" because the whole XML sits on a single line; the rest is the schema
        // validator's own message code.
        assertTrue(criticas.contains("Línea 1: cvc-complex-type.2.4.a"), criticas);
        assertEquals(formularios + 1, servicio.findAll().size());
    }

    @Test
    void importarTexto() throws IOException {
        // Tab-separated rows: E starts a company and each following O row is one of its
        // operations; the second, longer O row supplies the fields checked below.
        assertEquals("", importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2017", null,
                "E\tACME\t02\t840\tCalle 1\tX1\t1\nO\t1\t101\t1000\t2\tN\nO\t2\t201\t500\t1\tS\t1\tN\t1\t5\t20\n"));
        OpreXmlFormulario formulario = ultimo();
        // No amount was chosen for 2017, and the stored form reads "NA".
        assertEquals("NA", formulario.getMontoTotalAnualAcumulado());
        List<OpreXmlOperacion> operaciones = formulario.getEmpresas().get(0).getOperaciones();
        assertEquals(2, operaciones.size());
        assertEquals(SeleccionType.N, operaciones.get(1).getCumplePlenaComp());
        assertEquals(new BigDecimal("20.00"), operaciones.get(1).getAjustePtf());
        assertEquals(formulario.getNombre(), pestanas().getSelection().getText());
    }

    @Test
    void editarFormulario() {
        OpreXmlFormulario nuevo = new OpreXmlFormulario();
        nuevo.setInformante(RUC);
        nuevo.setAnioFiscal(2015);
        nuevo.setMontoTotalAnualAcumulado("NA");
        int id = servicio.store(nuevo);
        OpreEditarWizard asistente = new OpreEditarWizard();
        OpreEditarWizardPage01_editar pagina = (OpreEditarWizardPage01_editar) crear(asistente)[0];
        assertEquals(servicio.findAll().size(), pagina.tblFormularios.getItemCount());
        pagina.tblFormularios.setSelection(pagina.tblFormularios.getItemCount() - 1);
        // A programmatic setSelection fires no Selection event, so one is sent by hand to let the
        // page become complete.
        seleccionar(pagina.tblFormularios);
        assertEquals(id, pagina.getFormularioSeleccionado().getId());
        assertTrue(asistente.performFinish());
        assertEquals(nuevo.getNombre(), pestanas().getSelection().getText());
    }

    @Test
    void cargarArchivoRechazaFilasConLineaYColumna() throws IOException {
        int formularios = servicio.findAll().size();
        String empresa = "E\tACME\t02\t840\tCalle 1\tX1\t1\n";
        String faltan = "\nPara el periodo 2017 completar el archivo, faltan campos.";
        assertEquals("La línea 1 tiene un error en el valor: 'X' columna: 1 se esperaba E / O" + faltan,
                importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2017", null, "X\tACME\n"));
        assertEquals("La línea 2 tiene un error en el valor: '0' columna: 4 se esperaba un valor mayor a cero" + faltan,
                importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2017", null, empresa + "O\t1\t101\t0\t2\tN\n"));
        assertEquals("La línea 2 tiene un error en el valor: 'X' columna: 6 se esperaba S / N" + faltan,
                importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2017", null, empresa + "O\t1\t101\t10\t2\tX\n"));
        assertEquals("La línea 2 tiene un error en el valor: 'mil' columna: 4" + faltan,
                importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2017", null, empresa + "O\t1\t101\tmil\t2\tN\n"));
        assertEquals("La línea 2 tiene un error en el valor: 'X' columna: 8 se esperaba S / N",
                importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2019", "SI", empresa + "O\t1\t101\t16000000\t2\tS\t1\tX\n"));
        assertEquals(formularios, servicio.findAll().size());
        // From 2018 a short row is stored as it is, and the XML validation then judges it.
        assertEquals("", importar(OpreImportarWizardPageSelect.TEXTO, RUC, "2019", "NO", empresa + "O\t1\t101\t10\t2\n"));
        assertNull(ultimo().getEmpresas().get(0).getOperaciones().get(0).getUtilizaMetodo());
    }

    @Test
    void validarMontoMaximoPorPeriodo() {
        OpreImportWizard asistente = new OpreImportWizard();
        List<String> errores = new ArrayList<String>();
        asistente.validarMontoMaximoPorPeriodo(2019, errores, new BigDecimal("1200000.00"), true);
        assertEquals(List.of("Para el periodo 2019 con la sumatoria: 1200000.00 existen campos no permitidos."), errores);
        errores.clear();
        asistente.validarMontoMaximoPorPeriodo(2019, errores, new BigDecimal("16000000.00"), true);
        asistente.validarMontoMaximoPorPeriodo(2019, errores, new BigDecimal("1200000.00"), false);
        asistente.validarMontoMaximoPorPeriodo(2017, errores, new BigDecimal("10.00"), true);
        assertEquals(List.of(), errores);
        asistente.validarMontoMaximoPorPeriodo(2017, errores, new BigDecimal("10.00"), false);
        assertEquals(List.of("Para el periodo 2017 completar el archivo, faltan campos."), errores);
    }

    @Test
    void serviciosGuardanGeneranYPersistenElAnexo() throws Exception {
        OpreXmlOperacion operacion = new OpreXmlOperacion();
        operacion.setTipoOperacion("2");
        operacion.setCodTipoOperacion("201");
        // The value carries scale 2 and is compared after the round trip through XML and the
        // store.
        operacion.setValor(new BigDecimal("16000000.50"));
        operacion.setNumOperac(3);
        operacion.setUtilizaMetodo(SeleccionType.S);
        operacion.setMetPlenaComp("1");
        operacion.setCumplePlenaComp(SeleccionType.N);
        operacion.setAjustePtf(new BigDecimal("100.00"));
        operacion.setMargenObt("2");
        operacion.setPorcentMargen(new BigDecimal("4.50"));
        OpreXmlEmpresa empresa = new OpreXmlEmpresa();
        empresa.setDenominacion("ACME");
        empresa.setTipoSujeto("02");
        empresa.setCodigoPais("840");
        empresa.setDireccion("Calle 1");
        empresa.setIdentificacionTributaria("X1");
        empresa.setSupuestos("1");
        empresa.getOperaciones().add(operacion);
        OpreXmlFormulario formulario = new OpreXmlFormulario();
        formulario.setInformante(RUC);
        formulario.setAnioFiscal(2019);
        formulario.setMontoTotalAnualAcumulado("SI");
        formulario.getEmpresas().add(empresa);
        int id = servicio.store(formulario);

        String path = ((OpreServicioGenerarXML) BeanFactory.getBean("opreServicioGenerarXML")).guardarTemporal(id);
        assertTrue(new ValidacionSchema().validarXml(new FileInputStream(path)).isAceptado());
        OpreServicioPersistencia persistencia = (OpreServicioPersistencia) BeanFactory.getBean("opreServicioPersistencia");
        persistencia.persistirAnexo(path);
        // getIdFormulario is the id of the form that persistirAnexo created, which differs from
        // id.
        OpreXmlFormulario copia = servicio.find(persistencia.getIdFormulario());
        OpreXmlOperacion leida = copia.getEmpresas().get(0).getOperaciones().get(0);
        assertEquals(List.of(RUC, 2019, "SI", "X1"), List.of(copia.getInformante(), copia.getAnioFiscal(),
                copia.getMontoTotalAnualAcumulado(), copia.getEmpresas().get(0).getIdentificacionTributaria()));
        assertEquals(List.of("2", "201", new BigDecimal("16000000.50"), 3, SeleccionType.S, "1", SeleccionType.N,
                new BigDecimal("100.00"), "2", new BigDecimal("4.50")), List.of(leida.getTipoOperacion(), leida.getCodTipoOperacion(),
                leida.getValor(), leida.getNumOperac(), leida.getUtilizaMetodo(), leida.getMetPlenaComp(), leida.getCumplePlenaComp(),
                leida.getAjustePtf(), leida.getMargenObt(), leida.getPorcentMargen()));

        servicio.delete(id);
        assertNull(servicio.find(id));
        // Deleting the original leaves the copy and its single company in place.
        assertEquals(1, servicio.find(persistencia.getIdFormulario()).getEmpresas().size());
    }
}
