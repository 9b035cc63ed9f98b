package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.modeloXml.FormularioXml;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;

/**
 * Clase que emite criticas sobre el formulario Opre.
 */
public class ConceptoOpre extends Concepto {

    /**
     * Constructor que inicializa el concepto con las variables globales.
     * 
     * @param criticasHandler
     *            El objeto usado por el evaluador para acceder al repositorio de criticas emitidas.
     */
    public ConceptoOpre(CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler) {
        super.inicializar(criticasHandler, variableHandler);
    }

    /**
     * Reads the first company in the list, so the form must hold at least one company. The
     * factory reuses one EmpresaXml and never clears its total, so that entry carries the sum of
     * the operations of every company in the form.
     */
    public void validarConcepto(Object obj) {

        FormularioXml item = (FormularioXml) obj;

        // With "NO" the total may be at most 15000000. 15000000.00 passes and 15000000.01 is an
        // error.
        if ("NO".equals(item.getMontoTotalAnualAcumulado())
                && item.getListaEmpresas().get(0).getTotalValorOperaciones().compareTo(new BigDecimal("15000000")) > 0) {
            Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEn el monto total acumulado selecciono: "
                    + item.getMontoTotalAnualAcumulado() + ", el total de valores en operaciones es: "
                    + item.getListaEmpresas().get(0).getTotalValorOperaciones() + " USD y es mayor a 15000000.00 USD.");
            super.addCritica(c);
        }
        // With "SI" the total must be above 15000000, so exactly 15000000 is an error. compareTo
        // ignores scale, so 15000000.00 counts as equal.
        if ("SI".equals(item.getMontoTotalAnualAcumulado())
                && new BigDecimal("15000000").compareTo(item.getListaEmpresas().get(0).getTotalValorOperaciones()) >= 0) {
            Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEn el monto total acumulado selecciono: "
                    + item.getMontoTotalAnualAcumulado() + ", el total de valores en operaciones es: "
                    + item.getListaEmpresas().get(0).getTotalValorOperaciones()
                    + " USD y es menor o igual a 15000000.00 USD.");
            super.addCritica(c);
        }
    }
}
