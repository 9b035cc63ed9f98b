package ec.gov.sri.dimm.core;

/**
 * Utilidades comunes de la DIMM.
 */
public final class DimmCoreUtilsCommon {

    private static final int[] COEFICIENTES_PUBLICA = { 3, 2, 7, 6, 5, 4, 3, 2 };
    private static final int[] COEFICIENTES_SOCIEDAD = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

    private DimmCoreUtilsCommon() {
    }

    /**
     * Valida un RUC: 13 dígitos, provincia 01 a 24 o 30 y el dígito verificador según el tercer
     * dígito: 0 a 5 persona natural (módulo 10 de la cédula y 001), 6 entidad pública (módulo 11
     * sobre nueve dígitos y 0001), 9 sociedad (módulo 11 sobre diez dígitos y 001).
     */
    public static boolean isValidRuc(String ruc) {
        if (ruc == null || !ruc.matches("\\d{13}")) {
            return false;
        }
        int provincia = Integer.parseInt(ruc.substring(0, 2));
        if ((provincia < 1 || provincia > 24) && provincia != 30) {
            return false;
        }
        int tercerDigito = ruc.charAt(2) - '0';
        if (tercerDigito <= 5) {
            return verificarModulo10(ruc) && ruc.endsWith("001");
        }
        if (tercerDigito == 6) {
            return verificarModulo11(ruc, COEFICIENTES_PUBLICA) && ruc.endsWith("0001");
        }
        if (tercerDigito == 9) {
            return verificarModulo11(ruc, COEFICIENTES_SOCIEDAD) && ruc.endsWith("001");
        }
        return false;
    }

    private static boolean verificarModulo10(String ruc) {
        int suma = 0;
        for (int i = 0; i < 9; i++) {
            int producto = (ruc.charAt(i) - '0') * (i % 2 == 0 ? 2 : 1);
            suma += producto > 9 ? producto - 9 : producto;
        }
        return (10 - suma % 10) % 10 == ruc.charAt(9) - '0';
    }

    private static boolean verificarModulo11(String ruc, int[] coeficientes) {
        int suma = 0;
        for (int i = 0; i < coeficientes.length; i++) {
            suma += (ruc.charAt(i) - '0') * coeficientes[i];
        }
        int residuo = suma % 11;
        int verificador = residuo == 0 ? 0 : 11 - residuo;
        return verificador == ruc.charAt(coeficientes.length) - '0';
    }
}
