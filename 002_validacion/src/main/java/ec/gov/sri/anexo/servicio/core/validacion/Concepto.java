package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * Regla de validación de un elemento del anexo. Las críticas que emite pasan al handler.
 */
public abstract class Concepto {

    private CriticasConceptoHandler criticasHandler;

    protected VariablesGlobales variables;

    public void inicializar(CriticasConceptoHandler criticasHandler, VariablesGlobales variables) {
        this.criticasHandler = criticasHandler;
        this.variables = variables;
    }

    public void addCritica(Critica critica) {
        criticasHandler.addCritica(critica);
    }

    public abstract void validarConcepto(Object obj);
}
