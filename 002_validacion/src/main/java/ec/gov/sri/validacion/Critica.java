package ec.gov.sri.validacion;

/**
 * Crítica emitida durante la validación de un anexo: su severidad y su mensaje.
 */
public interface Critica {

    Severidad getSeveridad();

    String getMensaje();
}
