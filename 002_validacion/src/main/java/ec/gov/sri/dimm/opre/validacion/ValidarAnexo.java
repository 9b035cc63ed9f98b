package ec.gov.sri.dimm.opre.validacion;

import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionAnioImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionImpl;
import ec.gov.sri.validacion.Critica;

import java.util.Collection;

/**
 * Ejemplo: valida cada archivo XML del anexo OPRE nombrado en los argumentos e imprime sus
 * críticas, con el servicio armado como lo arma el programa.
 */
public class ValidarAnexo {

    public static void main(String[] args) {
        OpreServicioValidacionImpl servicio = new OpreServicioValidacionImpl();
        servicio.setOpreServicioValidacionAnio(new OpreServicioValidacionAnioImpl());
        for (String archivo : args) {
            Collection<Critica> criticas = servicio.validarArchivo(archivo);
            System.out.println(archivo + ": " + criticas.size() + " críticas");
            for (Critica critica : criticas) {
                System.out.println("  " + critica);
            }
        }
    }
}
