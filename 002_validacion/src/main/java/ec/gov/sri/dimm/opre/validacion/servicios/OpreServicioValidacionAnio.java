package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.List;

/**
 * Valida el año fiscal de un anexo OPRE.
 */
public interface OpreServicioValidacionAnio {

    /**
     * Devuelve una lista modificable con las críticas del año.
     */
    List<Critica> validarAnio(int anio);
}
