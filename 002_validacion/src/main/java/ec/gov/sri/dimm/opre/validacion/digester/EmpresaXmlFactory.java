package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;

/**
 * Clase que extrae datos desde el anexo xml e instancia la clase EmpresaXml.
 */
public class EmpresaXmlFactory extends CommonDigesterFactory {

    public EmpresaXmlFactory() {

        item = new EmpresaXml();
    }

    /**
     * The total of operation values is not cleared, so the one reused EmpresaXml carries the sum
     * of every operation in the file.
     */
    @Override
    protected void reset() {
        EmpresaXml temp = (EmpresaXml) item;
        temp.setDenominacion(null);
        temp.setTipoSujeto(null);
        temp.setCodigoPais(null);
        temp.setDireccion(null);
        temp.setIdentificacionTributaria(null);
        temp.setSupuestos(null);
    }
}
