/*
 * Accepts a fiscal year from 2005 up to the current calendar year and returns at most one ERROR
 * critique.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acepta los años que ofrecen los asistentes: desde 2005 hasta el año actual.
 */
public class OpreServicioValidacionAnioImpl implements OpreServicioValidacionAnio {

    private static final int ANIO_INICIAL = 2005;

    @Override
    public List<Critica> validarAnio(int anio) {
        List<Critica> criticas = new ArrayList<Critica>();
        // Read on each call, so the upper bound follows the system clock: if the clock is in year
        // N, then N passes and N+1 fails.
        int anioActual = Calendar.getInstance().get(Calendar.YEAR);
        if (anio < ANIO_INICIAL || anio > anioActual) {
            criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El año fiscal " + anio + " no es válido, debe estar entre "
                    + ANIO_INICIAL + " y " + anioActual + "."));
        }
        // Empty when the year is in range.
        return criticas;
    }
}
