/*
 * Maps OpreXmlOperacion to rows of the operacion table and back, keyed by the owning company's id.
 * The two choice fields go through nombre when written and through seleccion when read; the other
 * fields pass through unchanged.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.anexo.opre.v02.SeleccionType;
import ec.gov.sri.dimm.opre.persistencia.OpreBaseDatos;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.util.List;

/**
 * Guarda y lee las operaciones de una empresa relacionada.
 */
public class OpreOperacionService {

	/**
	 * Guarda la operación bajo la empresa y devuelve el id nuevo.
	 */
	public int store(OpreXmlOperacion operacion, int idEmpresa){
		// Eleven placeholders: the company id first, then the ten fields in the same order as the
		// XML propOrder; numOperac is boxed to Integer.
		return OpreBaseDatos.insertar("INSERT INTO operacion (id_empresa, tipo_operacion, cod_tipo_operacion, valor, num_operac,"
				+ " utiliza_metodo, met_plena_comp, cumple_plena_comp, ajuste_ptf, margen_obt, porcent_margen)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", idEmpresa, operacion.getTipoOperacion(),
				operacion.getCodTipoOperacion(), operacion.getValor(), operacion.getNumOperac(),
				nombre(operacion.getUtilizaMetodo()), operacion.getMetPlenaComp(), nombre(operacion.getCumplePlenaComp()),
				operacion.getAjustePtf(), operacion.getMargenObt(), operacion.getPorcentMargen());
	}

	public List<OpreXmlOperacion> findByEmpresa(int idEmpresa){
		return OpreBaseDatos.consultar("SELECT tipo_operacion, cod_tipo_operacion, valor, num_operac, utiliza_metodo, met_plena_comp,"
				+ " cumple_plena_comp, ajuste_ptf, margen_obt, porcent_margen FROM operacion WHERE id_empresa = ? ORDER BY id", fila -> {
					OpreXmlOperacion operacion = new OpreXmlOperacion();
					operacion.setTipoOperacion(fila.getString(1));
					operacion.setCodTipoOperacion(fila.getString(2));
					operacion.setValor(fila.getBigDecimal(3));
					// getInt gives 0 for a SQL NULL, which suits the primitive field.
					operacion.setNumOperac(fila.getInt(4));
					operacion.setUtilizaMetodo(seleccion(fila.getString(5)));
					operacion.setMetPlenaComp(fila.getString(6));
					operacion.setCumplePlenaComp(seleccion(fila.getString(7)));
					operacion.setAjustePtf(fila.getBigDecimal(8));
					operacion.setMargenObt(fila.getString(9));
					operacion.setPorcentMargen(fila.getBigDecimal(10));
					return operacion;
				}, idEmpresa);
	}

	private static String nombre(SeleccionType seleccion){
		// Unset choices are stored as SQL NULL; otherwise the enum's value() string is stored.
		return seleccion == null ? null : seleccion.value();
	}

	private static SeleccionType seleccion(String valor){
		// valueOf looks the text up by constant name and throws IllegalArgumentException when no
		// constant matches.
		return valor == null ? null : SeleccionType.valueOf(valor);
	}
}
