package ec.gov.sri.validacion;

import java.util.Collection;

/**
 * Evaluador que rechaza el anexo con cualquier crítica.
 */
public class EvaluadorEstricto implements Evaluador {

    public Evaluacion evaluar(Collection<Critica> criticas) {
        return criticas.isEmpty() ? Evaluacion.ACEPTADO : Evaluacion.RECHAZADO;
    }
}
