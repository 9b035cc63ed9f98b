package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;

/**
 * Clase que extrae datos desde el anexo xml e instancia la clase FormularioXml.
 */
public class FormularioXmlFactory extends CommonDigesterFactory {

    public FormularioXmlFactory() {

        item = new FormularioXml();
    }

    /**
     * One FormularioXml is reused. The company list is emptied in place rather than replaced, so
     * each new form starts with no companies.
     */
    @Override
    protected void reset() {
        FormularioXml temp = (FormularioXml) item;
        temp.setInformante(null);
        temp.setAnioFiscal(0);
        temp.setMontoTotalAnualAcumulado(null);
        temp.setTotalAjuste(null);
        temp.getListaEmpresas().clear();
    }
}
