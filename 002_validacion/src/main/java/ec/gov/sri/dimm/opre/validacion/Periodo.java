package ec.gov.sri.dimm.opre.validacion;

/**
 * Reglas del anexo que cambian con el periodo fiscal 2018.
 */
public final class Periodo {

    private static final int ANIO_CAMBIO = 2018;

    private Periodo() {
    }

    public static boolean esMayorIgual2018(int anioFiscal) {
        return anioFiscal >= ANIO_CAMBIO;
    }

    public static boolean esMenor2018(int anioFiscal) {
        return anioFiscal < ANIO_CAMBIO;
    }
}
