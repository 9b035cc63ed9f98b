/*
 * Immutable header of an annex holding type, code, informant, year, month, version and a nullable
 * substitute flag. Only the informant and year have getters, and toString joins all seven fields
 * with "|".
 */
package ec.gov.sri.anexo;

/**
 * Datos de cabecera de un anexo.
 */
public class Anexo {

    private final String tipo;
    private final String codigo;
    private final String informante;
    private final int anio;
    private final int mes;
    private final int version;
    /**
     * A Boolean, so it may be null, and toString then prints "null".
     */
    private final Boolean sustitutivo;

    public Anexo(String tipo, String codigo, String informante, int anio, int mes, int version, Boolean sustitutivo) {
        this.tipo = tipo;
        this.codigo = codigo;
        this.informante = informante;
        this.anio = anio;
        this.mes = mes;
        this.version = version;
        this.sustitutivo = sustitutivo;
    }

    public String getInformante() {
        return informante;
    }

    public int getAnio() {
        return anio;
    }

    @Override
    public String toString() {
        return tipo + "|" + codigo + "|" + informante + "|" + anio + "|" + mes + "|" + version + "|" + sustitutivo;
    }
}
