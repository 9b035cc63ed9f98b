/*
 * Immutable critique that also carries a numeric code.
 */
package ec.gov.sri.validacion;

/**
 * Implementación estándar de una crítica.
 */
public class CriticaEstandar implements Critica {

    /**
     * Not part of the Critica interface, so it can only be read through this class.
     */
    private final Long codigo;
    private final Severidad severidad;
    private final String mensaje;

    public CriticaEstandar(Long codigo, Severidad severidad, String mensaje) {
        this.codigo = codigo;
        this.severidad = severidad;
        this.mensaje = mensaje;
    }

    public Long getCodigo() {
        return codigo;
    }

    public Severidad getSeveridad() {
        return severidad;
    }

    public String getMensaje() {
        return mensaje;
    }

    @Override
    public String toString() {
        // Trimmed, so a message beginning with "\r\n" prints as "ERROR: El tipo de sujeto: 99, no
        // se encuentra registrado.".
        return severidad + ": " + mensaje.trim();
    }
}
