package ec.gov.sri.anexo.servicio.core.validacion;

/**
 * Base de los objetos que crea el digester. Conoce la raíz del digester, que entrega el concepto
 * que valida el objeto.
 */
public abstract class DigesterBeanSupport {

    private Object root;

    public Object getRoot() {
        return root;
    }

    void setRoot(Object root) {
        this.root = root;
    }

    /**
     * Valida este objeto con el concepto que la raíz tiene registrado para su clase, si hay uno.
     */
    public void processNode() {
        Concepto concepto = ((ValidationSupport) root).getValidator(getClass().getName());
        if (concepto != null) {
            concepto.validarConcepto(this);
        }
    }
}
