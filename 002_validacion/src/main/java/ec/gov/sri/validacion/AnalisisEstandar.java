package ec.gov.sri.validacion;

import java.util.List;

/**
 * Análisis con las críticas emitidas y la evaluación que se hizo de ellas.
 */
public class AnalisisEstandar implements Analisis {

    private final List<Critica> criticas;
    private final Evaluacion evaluacion;

    public AnalisisEstandar(List<Critica> criticas, Evaluacion evaluacion) {
        this.criticas = criticas;
        this.evaluacion = evaluacion;
    }

    public boolean isAceptado() {
        return evaluacion == Evaluacion.ACEPTADO;
    }

    public List<Critica> getCriticas() {
        return criticas;
    }
}
