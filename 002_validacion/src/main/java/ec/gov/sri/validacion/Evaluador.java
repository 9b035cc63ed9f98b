package ec.gov.sri.validacion;

import java.util.Collection;

/**
 * Decide si un conjunto de críticas acepta o rechaza el anexo.
 */
public interface Evaluador {

    Evaluacion evaluar(Collection<Critica> criticas);
}
