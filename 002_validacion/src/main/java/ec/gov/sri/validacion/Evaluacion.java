package ec.gov.sri.validacion;

/**
 * Resultado de evaluar las críticas de un análisis.
 */
public enum Evaluacion {
    ACEPTADO, RECHAZADO
}
