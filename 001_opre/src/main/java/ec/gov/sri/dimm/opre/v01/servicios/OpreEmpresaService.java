/*
 * Persists companies under a form id and rebuilds them with their operations. store inserts the
 * company row first because its generated id is the parent key that each operation row is stored
 * under. findByFormulario reads the companies in id order and loads each one's operations with a
 * further query.
 */
package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.persistencia.OpreBaseDatos;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;

import java.util.List;

/**
 * Guarda y lee las empresas relacionadas de un formulario.
 */
public class OpreEmpresaService {

	/**
	 * Must be injected through setServicioOperacion before store or findByFormulario is called,
	 * since both use it.
	 */
	private OpreOperacionService servicioOperacion;

	public void setServicioOperacion(OpreOperacionService servicioOperacion){
		this.servicioOperacion = servicioOperacion;
	}

	/**
	 * Guarda la empresa con sus operaciones bajo el formulario y devuelve el id nuevo.
	 */
	public int store(OpreXmlEmpresa empresa, int idFormulario){
		int id = OpreBaseDatos.insertar("INSERT INTO empresa (id_formulario, denominacion, tipo_sujeto, codigo_pais, direccion,"
				+ " identificacion_tributaria, supuestos) VALUES (?, ?, ?, ?, ?, ?, ?)", idFormulario, empresa.getDenominacion(),
				empresa.getTipoSujeto(), empresa.getCodigoPais(), empresa.getDireccion(), empresa.getIdentificacionTributaria(),
				empresa.getSupuestos());
		for(OpreXmlOperacion operacion : empresa.getOperaciones()){
			servicioOperacion.store(operacion, id);
		}
		return id;
	}

	public List<OpreXmlEmpresa> findByFormulario(int idFormulario){
		return OpreBaseDatos.consultar("SELECT id, denominacion, tipo_sujeto, codigo_pais, direccion, identificacion_tributaria,"
				+ " supuestos FROM empresa WHERE id_formulario = ? ORDER BY id", fila -> {
					// Columns are read by position in the SELECT list. Column 1 is the row id,
					// which is used only to fetch operations and is not kept on the XML object;
					// columns 2 to 7 are the company fields.
					OpreXmlEmpresa empresa = new OpreXmlEmpresa();
					empresa.setDenominacion(fila.getString(2));
					empresa.setTipoSujeto(fila.getString(3));
					empresa.setCodigoPais(fila.getString(4));
					empresa.setDireccion(fila.getString(5));
					empresa.setIdentificacionTributaria(fila.getString(6));
					empresa.setSupuestos(fila.getString(7));
					empresa.setOperaciones(servicioOperacion.findByEmpresa(fila.getInt(1)));
					return empresa;
				}, idFormulario);
	}
}
