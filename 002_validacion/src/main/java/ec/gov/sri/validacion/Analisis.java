package ec.gov.sri.validacion;

import java.util.List;

/**
 * Resultado de la validación de un anexo: sus críticas y si fue aceptado.
 */
public interface Analisis {

    boolean isAceptado();

    List<Critica> getCriticas();
}
