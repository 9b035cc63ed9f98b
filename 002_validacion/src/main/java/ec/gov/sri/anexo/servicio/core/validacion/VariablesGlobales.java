package ec.gov.sri.anexo.servicio.core.validacion;

import java.util.HashMap;
import java.util.Map;

/**
 * Variables compartidas por todos los conceptos de una validación.
 */
public class VariablesGlobales {

    private final Map<String, Object> variables = new HashMap<String, Object>();

    public void setVariable(String nombre, Object valor) {
        variables.put(nombre, valor);
    }

    public Object getVariable(String nombre) {
        return variables.get(nombre);
    }
}
