package ec.gov.sri.validacion;

/**
 * Severidad de una crítica.
 */
public enum Severidad {
    ERROR
}
