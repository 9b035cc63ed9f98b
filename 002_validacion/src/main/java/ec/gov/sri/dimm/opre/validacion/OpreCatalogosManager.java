package ec.gov.sri.dimm.opre.validacion;

import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreManejadorCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Acceso a los catálogos del anexo OPRE.
 */
public class OpreCatalogosManager {

    /**
     * Los ids del catálogo de tipos de operación, en el orden del archivo de catálogos.
     */
    public List<String> obtenerIdsTiposOperacion() {
        return new ArrayList<String>(new OpreManejadorCache().obtenerMapaCache("keyTiposOperacion").keySet());
    }
}
