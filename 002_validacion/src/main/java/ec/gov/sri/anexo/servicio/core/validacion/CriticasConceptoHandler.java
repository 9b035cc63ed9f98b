package ec.gov.sri.anexo.servicio.core.validacion;

import ec.gov.sri.validacion.Critica;

/**
 * Repositorio de las críticas que emiten los conceptos.
 */
public interface CriticasConceptoHandler {

    void addCritica(Critica critica);
}
