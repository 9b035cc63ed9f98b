package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.util.Map;

/**
 * Clase que emite criticas sobre las empresas relacionadas del formulario Opre.
 */
public class ConceptoEmpresa extends Concepto {

    /**
     * Constructor que inicializa el concepto con las variables globales.
     * 
     * @param criticasHandler
     *            El objeto usado por el evaluador para acceder al repositorio de criticas emitidas.
     */
    public ConceptoEmpresa(CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler) {
        super.inicializar(criticasHandler, variableHandler);
    }

    /**
     * Checks tipoSujeto, codigoPais and supuestos against the catalogs keyTiposSujeto, keyPaises
     * and keySupuestosRelacion; one ERROR critique per value not registered.
     */
    public void validarConcepto(Object obj) {

        EmpresaXml item = (EmpresaXml) obj;

        validarCatalogo("keyTiposSujeto", item.getTipoSujeto(), "El tipo de sujeto");
        validarCatalogo("keyPaises", item.getCodigoPais(), "El c\u00f3digo de pa\u00eds");
        validarCatalogo("keySupuestosRelacion", item.getSupuestos(), "El supuesto de relaci\u00f3n");
    }

    private void validarCatalogo(String catalogo, String valor, String campo) {
        Map<?, ?> mapa = (Map<?, ?>) variables.getVariable(catalogo);
        if (mapa.get(valor) == null) {
            super.addCritica(new CriticaEstandar(1L, Severidad.ERROR, "\r\n" + campo + ": " + valor
                    + ", no se encuentra registrado."));
        }
    }
}
