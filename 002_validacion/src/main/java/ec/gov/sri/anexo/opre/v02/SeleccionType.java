package ec.gov.sri.anexo.opre.v02;

/**
 * Valores de selección SI (S) y NO (N) del anexo OPRE.
 */
public enum SeleccionType {
    S, N;

    public String value() {
        return name();
    }
}
