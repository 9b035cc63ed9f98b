/*
 * Validates one parsed operation against lookup tables held in the shared global variables. Each
 * failure is recorded as an ERROR critique with id 1 through the handler passed at construction.
 * The checks on the operation type and its code run only when the type is registered. The value,
 * count and arm's-length method checks run for every operation. Each rule is evaluated on its own,
 * so one operation can yield several critiques in a single call.
 */
package ec.gov.sri.dimm.opre.validacion.conceptos;

import ec.gov.sri.anexo.opre.v02.SeleccionType;
import ec.gov.sri.anexo.servicio.core.validacion.Concepto;
import ec.gov.sri.anexo.servicio.core.validacion.CriticasConceptoHandler;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.opre.validacion.Periodo;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Clase que emite criticas sobre las operaciones efectuadas en el formulario Opre.
 */
public class ConceptoOperacion extends Concepto {

    /**
     * Constructor que inicializa el concepto con las variables globales.
     * 
     * @param criticasHandler
     *            El objeto usado por el evaluador para acceder al repositorio de criticas emitidas.
     */
    public ConceptoOperacion(CriticasConceptoHandler criticasHandler, VariablesGlobales variableHandler) {
        // Binds the handler that collects critiques from addCritica and the variables from which
        // validarConcepto reads its lookup maps; both must be set before validarConcepto is
        // called.
        super.inicializar(criticasHandler, variableHandler);
    }

    public void validarConcepto(Object obj) {

        OperacionXml item = (OperacionXml) obj;

        // Each map is used for presence lookups keyed by the code read from the XML, and for the
        // descriptions placed in some messages.
        Map<?, ?> mapaTiposOperacion = (Map<?, ?>) variables.getVariable("keyTiposOperacion");
        Map<?, ?> mapaMetodosPlenaCompetencia = (Map<?, ?>) variables
                .getVariable("keyMetodosPlenaCompetencia");
        Map<?, ?> mapaMargenUtilidadPerdida = (Map<?, ?>) variables.getVariable("keyMargenUtilidadPerdida");

        // An unregistered type skips the code, period and type 1/2 checks below, because the table
        // of valid codes is found through the type itself.
        if (mapaTiposOperacion.get(item.getTipoOperacion()) == null) {
            Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEl tipo de operaci\u00f3n: "
                    + item.getTipoOperacion() + ", no se encuentra registrado.");
            super.addCritica(c);
        } else {
            // The codes allowed for a type are stored under the type value as the variable name,
            // so type 1 reads variable 1.
            Map<?, ?> mapaCodigosOperacion = (Map<?, ?>) variables.getVariable(item.getTipoOperacion());
            if (mapaCodigosOperacion.get(item.getCodTipoOperacion()) == null) {
                Critica c = new CriticaEstandar(
                        1L,
                        Severidad.ERROR,
                        "\r\nEl c\u00f3digo de operaci\u00f3n: " + item.getCodTipoOperacion()
                                + ", no se encuentra registrado o no pertenece al tipo de operaci\u00f3n.");
                super.addCritica(c);
            }
            // Codes 307 and 401 are refused when Periodo.esMayorIgual2018 accepts the fiscal year.
            // This runs even if the code lookup above failed, and an unregistered code then
            // appears as null in the message.
            if ((Periodo.esMayorIgual2018(item.getAnioFiscal()) && ("307".equals(item.getCodTipoOperacion()) || "401"
                    .equals(item.getCodTipoOperacion())))) {
                Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEl c\u00f3digo utilizado "
                        + item.getCodTipoOperacion() + " / " + mapaCodigosOperacion.get(item.getCodTipoOperacion())
                        + ", no es permitido para el periodo " + item.getAnioFiscal());
                super.addCritica(c);
            }

            // Method 5 is refused under the same period test; because it sits in this branch, an
            // operation with an unregistered type is never checked for it.
            if ((Periodo.esMayorIgual2018(item.getAnioFiscal()) && ("5".equals(item.getMetPlenaComp())))) {
                Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEl c\u00f3digo utilizado "
                        + item.getMetPlenaComp() + " / " + mapaMetodosPlenaCompetencia.get(item.getMetPlenaComp())
                        + ", no es permitido para el periodo " + item.getAnioFiscal());
                super.addCritica(c);
            }

            // For example, type 1 with montoTotalAnualAcumulado SI and utilizaMetodo N gives a
            // critique. With N replaced by S, or with NA instead of SI, this rule passes and only
            // the checks further down apply.
            if (("1".equals(item.getTipoOperacion()) || "2".equals(item.getTipoOperacion()))
                    && item.getMontoTotalAnualAcumulado().equals("SI")
                    && SeleccionType.N.value().equals(item.getUtilizaMetodo())) {
                Critica c = new CriticaEstandar(
                        1L, Severidad.ERROR, "\r\nSi el tipo de operaci\u00f3n "
                                + item.getTipoOperacion()
                                + " es INGRESO(1) o EGRESO(2), la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia "
                                + item.getUtilizaMetodo() + " debe ser SI(S).");
                super.addCritica(c);
            }
        }

        /* Criticas globales de operaciones. */
        if ((item.getValor() == null) || (item.getValor().compareTo(BigDecimal.ZERO) <= 0)) {
            // Reached when valor is absent or not strictly positive, such as 0 or -10.50.
            Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEl valor de la operaci\u00f3n "
                    + item.getTipoOperacion() + " no puede ser nulo o ser menor o igual a cero.");
            super.addCritica(c);
        }
        // numOperac is an int, so an element left out of the XML holds the 0 that
        // OperacionXmlFactory.reset assigns and is reported here as missing.
        if ((item.getNumOperac() <= 0)) {
            Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nEl n\u00famero de operaciones de la operaci\u00f3n "
                    + item.getTipoOperacion() + " no puede ser nulo o ser menor o igual a cero.");
            super.addCritica(c);
        }
        // The method fields are checked only when montoTotalAnualAcumulado is SI or NA; with NO,
        // or any other value, none of the checks below run.
        if ((item.getMontoTotalAnualAcumulado().equals("SI") || (item.getMontoTotalAnualAcumulado().equals("NA")))) {
            if (item.getUtilizaMetodo() == null) {
                Critica c = new CriticaEstandar(
                        1L,
                        Severidad.ERROR,
                        "\r\nEl campo de utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es requerido y debe ser SI(S) o NO(N).");
                super.addCritica(c);
            } else {
                // With S, each required field is checked separately, so several missing fields
                // produce one critique each.
                if (SeleccionType.S.value().equals(item.getUtilizaMetodo())) {
                    if (item.getMetPlenaComp() == null) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nSi la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es SI(S), el m\u00e9todo para aplicar el Principio de Plena Competencia es requerido.");
                        super.addCritica(c);
                    } else {
                        if (mapaMetodosPlenaCompetencia.get(item.getMetPlenaComp()) == null) {
                            Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                                    "\r\nEl m\u00e9todo para aplicar el Principio de Plena Competencia: "
                                            + item.getMetPlenaComp() + ", no se encuentra registrado.");
                            super.addCritica(c);
                        }
                    }

                    // cumplePlenaComp is checked even when the method check above already emitted
                    // a critique.
                    if (item.getCumplePlenaComp() == null) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nSi la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es SI(S), el campo que indica si cumple con el principio de plena competencia debe ser SI(S) o NO(N).");
                        super.addCritica(c);
                    } else {
                        // When cumplePlenaComp is N the adjustment is required, and when it is S
                        // the adjustment must be absent; any other value emits nothing about the
                        // adjustment.
                        if (SeleccionType.N.value().equals(item.getCumplePlenaComp()) && item.getAjustePtf() == null) {
                            Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                                    "\r\nEl Monto de ajuste por precios de transferencia es requerido.");
                            super.addCritica(c);
                        } else {
                            if (SeleccionType.S.value().equals(item.getCumplePlenaComp()) && item.getAjustePtf() != null) {
                                Critica c = new CriticaEstandar(1L, Severidad.ERROR,
                                        "\r\nEl Monto de ajuste por precios de transferencia no es requerido.");
                                super.addCritica(c);
                            }
                        }
                    }

                    if (item.getMargenObt() == null) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nSi la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es SI(S), el Margen obtenido de utilidad o p\u00e9rdida en operaci\u00f3n es requerido.");
                        super.addCritica(c);
                    } else if (mapaMargenUtilidadPerdida.get(item.getMargenObt()) == null) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nEl Margen obtenido de utilidad o p\u00e9rdida en operaci\u00f3n: "
                                        + item.getMargenObt() + ", no se encuentra registrado.");
                        super.addCritica(c);
                    }

                    if (item.getPorcentMargen() == null) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nSi la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es SI(S), el Porcentaje de margen obtenido es requerido.");
                        super.addCritica(c);
                    }
                } else if (SeleccionType.N.value().equals(item.getUtilizaMetodo())) {
                    if ((item.getMetPlenaComp() != null) || (item.getCumplePlenaComp() != null)
                            || (item.getAjustePtf() != null) || (item.getMargenObt() != null)
                            || (item.getPorcentMargen() != null)) {
                        Critica c = new CriticaEstandar(
                                1L,
                                Severidad.ERROR,
                                "\r\nSi la utilizaci\u00f3n de m\u00e9todo de principio de plena competencia es NO(N), los campos correspondientes a: M\u00e9todo para aplicar el Principio de Plena Competencia, Cumple con el Principio de Plena Competencia, Monto de ajuste por precios de transferencia, Margen obtenido de utilidad o p\u00e9rdida en operaci\u00f3n, Porcentaje de margen obtenido no son requeridos.");
                        super.addCritica(c);
                    }
                }
            }
        }
    }
}
