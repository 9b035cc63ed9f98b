package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.ice.carga.exceptions.DigesterException;

import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

/**
 * First pass over the file. It reads header fields straight into this object so an Anexo can be
 * built before full validation.
 */
public class ParserAnexoOpre {

    private static final Logger log = Logger.getLogger(ParserAnexoOpre.class);

    private String informante;
    private int anioFiscal;
    private String montoTotalAnualAcumulado;
    private String utilizaMetodo;

    /**
     * Metodo que define las reglas del digester para extraer los datos desde el fichero a parsear.
     * 
     * @param digester
     *            Objeto digester desde donde se leeran los atributos.
     */
    private void reglasAnexo(Digester digester) {

        digester.addBeanPropertySetter("opre/informante");
        digester.addBeanPropertySetter("opre/anioFiscal");
        digester.addBeanPropertySetter("opre/montoTotalAnualAcumulado");
        // This path matches every operation, so utilizaMetodo ends up with the value from the last
        // operation in the file.
        digester.addBeanPropertySetter("opre/empresasRelacionadas/empresa/operaciones/operacion/utilizaMetodo");
    }

    /**
     * Parsea el fichero anexo de la Opre y devuelve un objeto Anexo.
     * 
     */
    public Anexo extraerAnexo(InputStream xmlFile) {

        Digester digester = new Digester();

        // DTD validation is off. The features set below also stop external entities from being
        // resolved.
        digester.setValidating(false);

        // This parser is the root of the stack, so the property setters write into its own fields.
        digester.push(this);

        reglasAnexo(digester);

        try {
            // No se resuelven entidades externas del xml recibido.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            digester.parse(xmlFile);
        } catch (Exception e) {
            log.error("Error en parse del digester", e);
            // Any parse failure, malformed XML included, is logged and rethrown wrapped in
            // DigesterException.
            throw new DigesterException(e);
        }

        // Quemado los valores de tipo y codigo
        return new Anexo("", "", informante, anioFiscal, 0, 1, Boolean.FALSE);
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public int getAnioFiscal() {
        return anioFiscal;
    }

    public void setAnioFiscal(int anioFiscal) {
        this.anioFiscal = anioFiscal;
    }

    public String getMontoTotalAnualAcumulado() {
        return montoTotalAnualAcumulado;
    }

    public void setMontoTotalAnualAcumulado(String montoTotalAnualAcumulado) {
        this.montoTotalAnualAcumulado = montoTotalAnualAcumulado;
    }

    public String getUtilizaMetodo() {
        return utilizaMetodo;
    }

    public void setUtilizaMetodo(String utilizaMetodo) {
        this.utilizaMetodo = utilizaMetodo;
    }
}
