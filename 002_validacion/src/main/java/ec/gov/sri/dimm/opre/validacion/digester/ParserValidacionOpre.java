package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.ValidationSupport;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoEmpresa;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoOperacion;
import ec.gov.sri.dimm.opre.validacion.conceptos.ConceptoOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.AnalisisEstandar;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.Evaluacion;
import ec.gov.sri.validacion.Evaluador;
import ec.gov.sri.validacion.EvaluadorEstricto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * Clase encargada del mapeo y validacion del anexo Opre desde el fichero xml.
 */
public class ParserValidacionOpre implements ValidationSupport, CriticasConceptoHandler {

    /**
     * Critiques from all validators collect here. parse never empties the list, so each file needs
     * a new instance.
     */
    protected List<Critica> criticas = new ArrayList<Critica>();

    private final Map<String, Concepto> validadores = new HashMap<String, Concepto>();

    private ValidacionDuplicadosCallback callbackDuplicados;

    private static final Logger log = Logger.getLogger(ParserValidacionOpre.class);

    /**
     * Constructor que inicializa los validadores del formulario.
     * 
     * @param variables
     *            Variables compartidas por todos los validadores.
     */
    public ParserValidacionOpre(VariablesGlobales variables) {

        // Heredados, solo implementan el metodo validarConcepto.
        Concepto opre = new ConceptoOpre(this, variables);
        Concepto empresa = new ConceptoEmpresa(this, variables);
        Concepto operacion = new ConceptoOperacion(this, variables);

        // The keys are full class names. getValidator returns null for any model class not
        // registered here.
        validadores.put(FormularioXml.class.getName(), opre);
        validadores.put(EmpresaXml.class.getName(), empresa);
        validadores.put(OperacionXml.class.getName(), operacion);
    }

    /**
     * Define las reglas de validacion del anexo Opre.
     * 
     * @param digester
     *            Objeto digester desde donde se leerán los valores especificados en cada una de las reglas.
     * @param montoTotalAnualAcumulado
     *            Indica si el monto total anual acumulado de operaciones es superior a 15000000.
     * @param anioFiscal
     *            El año fiscal usado para validar las operaciones.
     */
    private void reglasOpre(Digester digester, String montoTotalAnualAcumulado, int anioFiscal) {

        // Each factory makes one object that is reused for every matching element, with reset
        // clearing its fields between elements.
        FormularioXmlFactory opreFactory = new FormularioXmlFactory();
        EmpresaXmlFactory empresaFactory = new EmpresaXmlFactory();
        // The flag and the year come from the caller, not from this parse, so they have to be
        // known before the document is read.
        OperacionXmlFactory operacionFactory = new OperacionXmlFactory(montoTotalAnualAcumulado, anioFiscal);

        String rootPath = "opre";
        // Each created object goes on top of the stack, and the property setters below write into
        // whatever is on top.
        digester.addFactoryCreate(rootPath, opreFactory);

        digester.addBeanPropertySetter(rootPath + "/informante");
        digester.addBeanPropertySetter(rootPath + "/anioFiscal");
        digester.addBeanPropertySetter(rootPath + "/montoTotalAnualAcumulado");

        String rootPathEmpresa = rootPath + "/empresasRelacionadas/empresa";
        digester.addFactoryCreate(rootPathEmpresa, empresaFactory);

        digester.addBeanPropertySetter(rootPathEmpresa + "/denominacion");
        digester.addBeanPropertySetter(rootPathEmpresa + "/tipoSujeto");
        digester.addBeanPropertySetter(rootPathEmpresa + "/codigoPais");
        digester.addBeanPropertySetter(rootPathEmpresa + "/direccion");
        digester.addBeanPropertySetter(rootPathEmpresa + "/identificacionTributaria");
        digester.addBeanPropertySetter(rootPathEmpresa + "/supuestos");

        String rootPathOperacion = rootPath + "/empresasRelacionadas/empresa/operaciones/operacion";
        digester.addFactoryCreate(rootPathOperacion, operacionFactory);

        digester.addBeanPropertySetter(rootPathOperacion + "/tipoOperacion");
        digester.addBeanPropertySetter(rootPathOperacion + "/codTipoOperacion");
        digester.addBeanPropertySetter(rootPathOperacion + "/valor");
        digester.addBeanPropertySetter(rootPathOperacion + "/numOperac");
        digester.addBeanPropertySetter(rootPathOperacion + "/utilizaMetodo");
        digester.addBeanPropertySetter(rootPathOperacion + "/metPlenaComp");
        digester.addBeanPropertySetter(rootPathOperacion + "/cumplePlenaComp");
        digester.addBeanPropertySetter(rootPathOperacion + "/ajustePtf");
        digester.addBeanPropertySetter(rootPathOperacion + "/margenObt");
        digester.addBeanPropertySetter(rootPathOperacion + "/porcentMargen");

        // addSetNext calls the method on the parent object when the element closes: operations go
        // to EmpresaXml.processOperaciones, companies go to FormularioXml.processEmpresas, and the
        // form comes here. So the innermost items are handed over first.
        digester.addSetNext(rootPathOperacion, "processOperaciones");
        digester.addSetNext(rootPathEmpresa, "processEmpresas");
        digester.addSetNext(rootPath, "processOpre");
    }

    /**
     * Runs once, after the root element closes and every company and operation has been attached.
     */
    public void processOpre(FormularioXml item) {
        item.processNode();
    }

    /**
     * Parsea el anexo Opre.
     * 
     * @param callback
     *            Callback usado para validar los duplicados.
     * @param xmlFile
     *            El anexo en formato inputStream.
     * @param montoTotalAnualAcumulado
     *            Indica si el monto total anual acumulado de operaciones es superior a 15000000.
     * @param anioFiscal
     *            El año fiscal usado para validar las operaciones.
     * @return El objeto Analisis con la informacion de las criticas emitidas.
     */
    public Analisis parse(ValidacionDuplicadosCallback callback, InputStream xmlFile, String montoTotalAnualAcumulado,
            int anioFiscal) {

        // Kept so validators can reach it through getCallbackDuplicados while the parse runs.
        callbackDuplicados = callback;

        Digester digester = new Digester();

        digester.setValidating(false);

        digester.push(this);

        reglasOpre(digester, montoTotalAnualAcumulado, anioFiscal);

        try {
            // No se resuelven entidades externas del xml recibido.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.parse(xmlFile);
            // Evaluation happens only after the whole document is parsed. If parsing fails, no
            // Analisis is returned.
            Evaluador evaluador = new EvaluadorEstricto();
            Evaluacion resultado = evaluador.evaluar(criticas);
            return new AnalisisEstandar(criticas, resultado);
        } catch (Exception e) {
            // The message is logged only at debug level. The full cause travels inside the
            // DigesterException.
            if (log.isDebugEnabled()) {
                log.debug(e.getMessage());
            }
            throw new DigesterException(e);
        }
    }

    public Concepto getValidator(String className) {
        return validadores.get(className);
    }

    public void addCritica(Critica critica) {
        criticas.add(critica);
    }

    public ValidacionDuplicadosCallback getCallbackDuplicados() {
        return callbackDuplicados;
    }
}
