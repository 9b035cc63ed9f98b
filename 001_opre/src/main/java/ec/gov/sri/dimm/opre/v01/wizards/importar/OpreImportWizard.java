/*
 * Drives an Eclipse import wizard that ends by opening an OPRE form editor, along one of two
 * routes picked on the selection page. On the file route, the chosen XML file is schema-checked,
 * rule-checked and persisted. On the text route, a form is stored from the year, the amount answer
 * and the taxpayer ID entered on later pages. A tab-separated file of company (E) and operation
 * (O) rows is then parsed into that form, XML is generated from it, and the XML goes through the
 * same check-and-persist path. The fields path and idform carry the current XML file and form ID
 * between these steps, and the editor is opened with the final idform.
 */
package ec.gov.sri.dimm.opre.v01.wizards.importar;

import au.com.bytecode.opencsv.CSVReader;

import ec.gov.sri.anexo.opre.v02.SeleccionType;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.dimm.comun.utils.DimmComunUtils;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor;
import ec.gov.sri.dimm.opre.v01.editors.OpreFormularioInput;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreEmpresaService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreOperacionService;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioGenerarXML;
import ec.gov.sri.dimm.opre.v01.servicios.OpreServicioPersistencia;
import ec.gov.sri.dimm.opre.validacion.Periodo;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.FileInputStream;
import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpreImportWizard extends Wizard implements INewWizard {

    /**
     * Threshold for the summed operation values of a period from 2018 onward, matching the
     * 15.000.000,00 USD question asked on the year page; see validarMontoMaximoPorPeriodo.
     */
    private static final BigDecimal VALOR_MAXIMO = new BigDecimal("15000000");
    private OpreImportarWizardPageSelect pageSelect;
    private OpreImportWizardPage00 page0;
    private OpreImportarWizardPage01 page1;
    private OpreImportarWizardPage02 page2;
    /**
     * Services are looked up by bean name in field initializers, so BeanFactory must be able to
     * supply them when the wizard is constructed.
     */
    private OpreFormularioService servicioForm = (OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre");
    private OpreServicioGenerarXML servicioGen = (OpreServicioGenerarXML) BeanFactory.getBean("opreServicioGenerarXML");
    private OpreServicioValidacion servicioValidacion = (OpreServicioValidacion) BeanFactory.getBean("opreServicioValidacion");
    private OpreServicioPersistencia servicioPersistencia = (OpreServicioPersistencia) BeanFactory.getBean("opreServicioPersistencia");
    private Analisis analisis;
    /**
     * Location of the XML file that validarXml reads: the user's file on the file route, or the
     * temporary file produced by crearArchivo on the text route.
     */
    private String path = "";
    /**
     * ID of the form in play: first the one stored by nuevoFormulario, then replaced by the ID
     * reported by servicioPersistencia after validarXml persists the anexo.
     */
    private int idform = 0;

    public OpreImportWizard() {
        this.setNeedsProgressMonitor(true);
        this.setWindowTitle("Validación anexos operaciones con partes relacionadas del exterior");

    }

    /**
     * Pages are added as select, 1, 2, 0; getNextPage overrides the branches, and this order is
     * only the fallback used by super.getNextPage, which gives page0, the last page, no next page.
     */
    @Override
    public void addPages() {
        pageSelect = new OpreImportarWizardPageSelect();
        addPage(pageSelect);
        page1 = new OpreImportarWizardPage01();
        addPage(page1);
        page2 = new OpreImportarWizardPage02();
        addPage(page2);
        page0 = new OpreImportWizardPage00();
        addPage(page0);
    }

    /**
     * Returns true, closing the wizard, whenever a file path is set, even when import or
     * validation failed and errors were shown; only a Throwable on the file route or a missing
     * path keeps the wizard open.
     */
    @Override
    public boolean performFinish() {
        boolean presentar = true;
        if (page0.getFilePath() != null) {
            path = page0.getFilePath();
            // On the file route page0's path is an XML file validated directly; otherwise it is
            // the tab-separated text file read by cargarArchivo.
            if (pageSelect.getTipo() == OpreImportarWizardPageSelect.ARCHIVO) {
                try {
                    presentar = validarXml();
                } catch (Throwable e) {
                    DimmCoreUtils.desplegarError(e.getMessage(), e);
                    return false;
                }
            } else {
                presentar = nuevoFormulario();
            }
            if (presentar) {

                final IWorkbench workbench = PlatformUI.getWorkbench();
                // The editor opens in the active workbench window.
                final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                final IWorkbenchPage page = window.getActivePage();
                // idform holds the ID from the last successful persist, so the editor shows the
                // form as stored from the validated XML.
                OpreXmlFormulario xmlFormulario = servicioForm.find(idform);
                try {
                    page.openEditor(
                            new OpreFormularioInput(idform,
                                    xmlFormulario.getAnioFiscal(),
                                    xmlFormulario.getNombre(),
                                    xmlFormulario.getMontoTotalAnualAcumulado()),
                            OpreFormularioEditor.ID);
                } catch (Exception e) {
                    DimmCoreUtils.desplegarError("Error abriendo el formulario.", e);
                }
            }
            return true;
        } else {

            MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            messageBox.setMessage("No seleccionó ningún archivo");
            messageBox.open();

            return false;
        }

    }

    /**
     * File route: select, then page0. Text route: select, page1, page2, then page0. Anything else
     * falls back to the addPages order.
     */
    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        if (page == pageSelect) {
            return pageSelect.getTipo() == OpreImportarWizardPageSelect.ARCHIVO ? page0 : page1;
        }
        if (page == page1) {
            if (pageSelect.getTipo() == OpreImportarWizardPageSelect.TEXTO) {
                return page2;
            }
        }
        if (page == page2) {
            if (pageSelect.getTipo() == OpreImportarWizardPageSelect.TEXTO) {
                return page0;
            }
        }
        return super.getNextPage(page);
    }

    /**
     * Finish is enabled as soon as page0 is showing, before a file is chosen; performFinish
     * reports the missing path in an error box.
     */
    @Override
    public boolean canFinish() {
        if (getContainer().getCurrentPage() == page0) {
            return true;
        }
        return super.canFinish();
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    /**
     * Needs page2 to be complete: the year text must parse as an integer, or parseInt throws out
     * of performFinish. The stored form only gathers the parsed rows and is deleted again later,
     * either after a parse error or once crearArchivo has generated XML from it.
     */
    private boolean nuevoFormulario() {
        OpreXmlFormulario form = new OpreXmlFormulario();
        form.setAnioFiscal(Integer.parseInt(page2.cmbAnio.getText()));
        form.setMontoTotalAnualAcumulado(page2.montoTotalAnualAcumulado);
        form.setInformante(page1.getRuc());

        idform = servicioForm.store(form);

        return cargarArchivo(form.getAnioFiscal());
    }

    /**
     * Each E row stores a company under idform and becomes the parent of the following O rows.
     * Each O row stores an operation under the latest company, or ID 0 before any E row. The first
     * bad row stops the loop with one message, except that from 2018 an O row that throws is
     * stored as far as it was filled. With no errors the form becomes XML and is validated;
     * otherwise it is deleted and the messages shown.
     */
    private boolean cargarArchivo(int anioFiscal) {
        List<String> errores = new ArrayList<String>();
        OpreEmpresaService servicioEmpresa = (OpreEmpresaService) BeanFactory.getBean("opreServicioEmpresa");
        OpreOperacionService servicioOperacion = (OpreOperacionService) BeanFactory.getBean("opreServicioOperacion");

        CSVReader reader = null;
        int idEmp = 0;
        // Starts at 1 and grows only after a row is accepted, so on the first failing row it
        // equals that row's 1-based line number.
        int cont = 1;

        // Index into nextLine of the field being parsed. Messages print nextLine[columna] (empty
        // when the line has no such field) and report columna + 1 as the 1-based column. If
        // nextLine[2] fails, column 3 is shown.
        int columna = 1;
        // Total of every accepted O value, including rows that fail later in their fields.
        BigDecimal sumatoriaValores = new BigDecimal("0.00");
        // Reflects the last O row stored: true when fully parsed, false when a 2018-or-later row
        // was stored partly filled, and false when no O row is stored.
        boolean camposCompletos = false;
        try {

            String[] nextLine;
            // Tab is the separator; index 0 of each row is the row type.
            reader = new CSVReader(new FileReader(page0.getFilePath()), '\t');
            OpreXmlEmpresa empresa = new OpreXmlEmpresa();
            OpreXmlOperacion operacion = new OpreXmlOperacion();

            while ((nextLine = reader.readNext()) != null) {

                columna = 1;
                // New objects per row, so a stored entity never carries fields left from an
                // earlier row.
                empresa = new OpreXmlEmpresa();
                operacion = new OpreXmlOperacion();

                if ("E".equalsIgnoreCase(nextLine[0].trim())) {

                    try {
                        empresa.setDenominacion(nextLine[1].trim());
                        columna++;//2

                        empresa.setTipoSujeto(nextLine[2].trim());
                        columna++;//3

                        empresa.setCodigoPais(nextLine[3].trim());
                        columna++;//4

                        empresa.setDireccion(nextLine[4]);
                        columna++;//5

                        empresa.setIdentificacionTributaria(nextLine[5].trim());
                        columna++;//6

                        empresa.setSupuestos(nextLine[6].trim());

                        // Reached only when all six fields were set; a missing field throws and is
                        // reported by the catch below.
                        cont++;
                    } catch (Exception e) {

                        errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + (columna < nextLine.length ? nextLine[columna] : "") + "'" + " columna: " + (columna + 1));
                        break;
                    }
                    // This company's ID becomes the parent of the O rows that follow it.
                    idEmp = servicioEmpresa.store(empresa, idform);

                } else {
                    if ("O".equalsIgnoreCase(nextLine[0].trim())) {

                        try {
                            operacion.setTipoOperacion(nextLine[1].trim());
                            columna++;//2
                            operacion.setCodTipoOperacion(nextLine[2].trim());
                            columna++;//3

                            // Value at index 3 must be positive. For example, '1500.50' adds
                            // 1500.50 to sumatoriaValores. A '0' gives the greater-than-zero error
                            // at column 4, and an unparsable value throws into the catch.
                            if (new BigDecimal(nextLine[3].trim()).compareTo(BigDecimal.ZERO) > 0) {
                                BigDecimal valor = new BigDecimal(nextLine[3].trim());
                                operacion.setValor(valor);
                                sumatoriaValores = sumatoriaValores.add(valor);
                                columna++;//4
                                if (Integer.parseInt(nextLine[4].trim()) > 0) {

                                    operacion.setNumOperac(Integer.parseInt(nextLine[4].trim()));
                                    columna++;//5

                                    // Method flag at index 5. S requires indices 6 to 9 and a
                                    // compliance flag of S or N at index 7; N ends the row there;
                                    // anything else is an error.
                                    if ("S".equalsIgnoreCase(nextLine[5].trim())) {
                                        operacion.setUtilizaMetodo(SeleccionType.S);
                                        columna++;//6
                                        operacion.setMetPlenaComp(nextLine[6].trim());
                                        columna++;//7

                                        if ("S".equalsIgnoreCase(nextLine[7].trim())) {
                                            operacion.setCumplePlenaComp(SeleccionType.S);
                                        } else {
                                            if ("N".equalsIgnoreCase(nextLine[7].trim())) {
                                                operacion.setCumplePlenaComp(SeleccionType.N);
                                            } else {
                                                errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + nextLine[columna] + "'" + " columna: " + (columna + 1) + " se esperaba S / N");
                                                break;
                                            }
                                        }

                                        columna++;//8 
                                        operacion.setMargenObt(nextLine[8].trim());
                                        columna++;//9
                                        operacion.setPorcentMargen(new BigDecimal(nextLine[9].trim()));
                                        columna++;//10
                                        // An adjustment at index 10 is read only when the
                                        // compliance flag is N; with S the row may end at index 9.
                                        if ("N".equalsIgnoreCase(operacion.getCumplePlenaComp().toString())) {
                                            operacion.setAjustePtf(new BigDecimal(nextLine[10].trim()));
                                        }
                                        camposCompletos = true;
                                    } else {
                                        if ("N".equalsIgnoreCase(nextLine[5].trim())) {
                                            operacion.setUtilizaMetodo(SeleccionType.N);
                                            camposCompletos = true;
                                        } else {
                                            errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + nextLine[columna] + "'" + " columna: " + (columna + 1) + " se esperaba S / N");
                                            break;
                                        }
                                    }
                                    // Counting and storing happen only after the row passed; every
                                    // break path skips both.
                                    cont++;
                                    servicioOperacion.store(operacion, idEmp);
                                } else {
                                    errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + nextLine[columna] + "'" + " columna: " + (columna + 1) + " se esperaba un valor mayor a cero");
                                    break;
                                }
                            } else {
                                errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + nextLine[columna] + "'" + " columna: " + (columna + 1) + " se esperaba un valor mayor a cero");
                                break;
                            }
                        } catch (Exception e) {
                            // From 2018 on, a row that throws is still stored with the fields set
                            // before the failure and marks the file as incomplete, and reading
                            // continues; earlier periods stop with an error.
                            if (Periodo.esMayorIgual2018(anioFiscal)) {
                                camposCompletos = false;
                                cont++;
                                servicioOperacion.store(operacion, idEmp);
                            } else {
                                errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + (columna < nextLine.length ? nextLine[columna] : "") + "'" + " columna: " + (columna + 1));
                                break;
                            }
                        }

                    } else {
                        // The reported column is 1, the type field, since columna has not been
                        // advanced here.
                        errores.add("La línea " + cont + " tiene un error en el valor: " + "'" + nextLine[0] + "'" + " columna: " + columna + " se esperaba E / O");
                        break;
                    }
                }

            }

        } catch (Exception e) {
            // Covers a file that cannot be opened or read, or anything thrown outside the per-row
            // handlers; the resulting error leads to the form being deleted below.
            errores.add("El archivo contiene errores");
            e.printStackTrace();
        } finally {
            UtilidadesStream.cerrarStream(reader);
        }
        // Runs even after a row error, so period messages are shown together with it.
        validarMontoMaximoPorPeriodo(anioFiscal, errores, sumatoriaValores, camposCompletos);
        if (errores.isEmpty()) {
            return crearArchivo(idform);
        } else {
            servicioForm.delete(idform);
            DimmCoreUtils.desplegarError(errores);
            return false;
        }
    }

    /**
     * If guardarTemporal throws, the error is shown and the stored form is left in place.
     */
    private boolean crearArchivo(int idFormulario) {
        try {
            path = servicioGen.guardarTemporal(idFormulario);
            servicioForm.delete(idFormulario);
            return validarXml();
        } catch (Exception e) {
            DimmCoreUtils.desplegarError("Error generando el archivo XML del formulario.", e);
            return false;
        }
    }

    /**
     * Checks the file at path against the schema first, then against the service's rules. Only
     * when both pass is the anexo persisted and idform replaced. Schema failures show the
     * critiques extracted from the analysis, rule failures show the rule critiques, and any
     * exception shows a parse error box; each failure returns false.
     */
    private boolean validarXml() {
        Collection<Critica> criticas = new ArrayList<>();
        FileInputStream fileSource = null;
        try {
            ValidacionSchema validacionSchema = new ValidacionSchema();
            fileSource = new FileInputStream(path);
            analisis = validacionSchema.validarXml(fileSource);
            if (analisis.isAceptado()) {
                criticas = servicioValidacion.validarArchivo(path);

                if (criticas.isEmpty()) {
                    servicioPersistencia.persistirAnexo(path);
                    idform = servicioPersistencia.getIdFormulario();
                    return true;
                } else {
                    DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
                    return false;
                }
            } else {
                criticas = CriticasUtils.extraer100Primeras(analisis);
                DimmComunUtils.desplegarCriticasDialog(criticas, Boolean.TRUE);
                return false;
            }
        } catch (Exception e) {
            MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
            messageBox.setMessage("Error al hacer el parser del archivo XML. Es posible que su generación sea incorrecta.\n\n" + e);
            messageBox.open();
            return false;
        } finally {
            UtilidadesStream.cerrarStream(fileSource);
        }
    }

    /**
     * From 2018 on, a total under VALOR_MAXIMO with a fully filled last operation is an error:
     * year 2019 with 10000000.00 gets the message, with 20000000.00 it does not. Before 2018 a
     * partial row already stops parsing, so the missing-fields message appears when no O row was
     * fully parsed, for example a file of E rows only.
     */
    public void validarMontoMaximoPorPeriodo(int anioFiscal, List<String> errores, BigDecimal sumatoriaValores, boolean camposCompletos) {
        if (Periodo.esMayorIgual2018(anioFiscal) && sumatoriaValores.compareTo(VALOR_MAXIMO) < 0 && camposCompletos) {
            errores.add("Para el periodo " + anioFiscal + " con la sumatoria: " + sumatoriaValores.toString() + " existen campos no permitidos.");
        }

        if (Periodo.esMenor2018(anioFiscal) && !camposCompletos) {
            errores.add("Para el periodo " + anioFiscal + " completar el archivo, faltan campos.");
        }
    }
}
