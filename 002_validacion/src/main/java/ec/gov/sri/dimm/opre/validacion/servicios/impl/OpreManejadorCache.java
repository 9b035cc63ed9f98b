/*
 * Loads every catalog from the classpath file catalogosOpre.txt the first time any instance asks
 * for one, and keeps them in one static map that all instances share. A lookup by catalog key
 * returns that catalog's code-to-description map. The operation-code lookup is the same lookup,
 * keyed by the operation type id.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caché de los catálogos del anexo OPRE, leídos una sola vez del archivo catalogosOpre.txt. Cada
 * línea es catálogo|código|descripción; los códigos de operación están en el catálogo que lleva
 * el id de su tipo de operación.
 */
public class OpreManejadorCache {

    /**
     * Null until the first obtenerCatalogos call completes, then never replaced.
     */
    private static Map<String, Map<String, String>> catalogos;

    public Map<String, String> obtenerMapaCache(String key) {
        Map<String, String> mapa = obtenerCatalogos().get(key);
        // An unknown key gives an empty map instead of null, so a caller's get simply returns null
        // for any code.
        return mapa == null ? Collections.<String, String>emptyMap() : mapa;
    }

    public Map<String, String> obtenerMapaCacheCodigoOperacion(String idTipoOperacion) {
        return obtenerMapaCache(idTipoOperacion);
    }

    /**
     * Synchronized, so concurrent first calls read the file only once; later calls return the
     * stored map.
     */
    private static synchronized Map<String, Map<String, String>> obtenerCatalogos() {
        if (catalogos == null) {
            Map<String, Map<String, String>> leidos = new HashMap<String, Map<String, String>>();
            try (BufferedReader lector = new BufferedReader(new InputStreamReader(
                    OpreManejadorCache.class.getResourceAsStream("/catalogosOpre.txt"), StandardCharsets.UTF_8))) {
                String linea;
                while ((linea = lector.readLine()) != null) {
                    String[] campos = linea.split("\\|");
                    // Lines with any other field count are skipped: "a|b|c" is kept, while "a|b"
                    // and "a|b|c|d" are dropped, and so is "a|b|" because split removes trailing
                    // empty strings.
                    if (campos.length == 3) {
                        // A repeated code in the same catalog replaces the earlier description but
                        // keeps its first position in the LinkedHashMap.
                        leidos.computeIfAbsent(campos[0], k -> new LinkedHashMap<String, String>()).put(campos[1], campos[2]);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("No se pudo leer el catálogo del anexo OPRE.", e);
            }
            // Assigned only after the whole file has been read, so an IOException leaves catalogos
            // null and the next call reads the file again.
            catalogos = leidos;
        }
        return catalogos;
    }
}
