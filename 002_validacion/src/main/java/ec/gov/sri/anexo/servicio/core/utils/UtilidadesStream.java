package ec.gov.sri.anexo.servicio.core.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Utilidades para flujos.
 */
public final class UtilidadesStream {

    private UtilidadesStream() {
    }

    /**
     * Cierra el flujo, si lo hay, sin propagar el error de cierre.
     */
    public static void cerrarStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
