package ec.gov.sri.anexo.servicio.core.persistencia;

/**
 * Indica si un elemento ya fue visto durante la validación.
 */
public interface ValidacionDuplicadosCallback {

    boolean validate(Object... obj);
}
