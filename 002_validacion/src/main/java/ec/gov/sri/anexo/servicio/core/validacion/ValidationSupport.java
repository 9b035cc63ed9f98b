package ec.gov.sri.anexo.servicio.core.validacion;

/**
 * Entrega el concepto que valida cada clase del modelo, por su nombre completo.
 */
public interface ValidationSupport {

    Concepto getValidator(String className);
}
