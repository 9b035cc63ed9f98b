package ec.gov.sri.dimm.opre.validacion.servicios;

import ec.gov.sri.validacion.Critica;

import java.util.Collection;

/**
 * Valida un archivo XML del anexo OPRE.
 */
public interface OpreServicioValidacion {

    /**
     * Devuelve las críticas del archivo; vacía si el archivo es válido.
     */
    Collection<Critica> validarArchivo(String path);
}
