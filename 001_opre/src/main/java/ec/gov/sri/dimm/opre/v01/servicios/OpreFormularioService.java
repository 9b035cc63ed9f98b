package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.persistencia.OpreBaseDatos;
import ec.gov.sri.dimm.opre.persistencia.OpreFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

import java.util.List;

/**
 * Guarda y lee los formularios OPRE con sus empresas y operaciones.
 */
public class OpreFormularioService {

	private OpreEmpresaService servicioEmpresa;

	public void setServicioEmpresa(OpreEmpresaService servicioEmpresa){
		this.servicioEmpresa = servicioEmpresa;
	}

	/**
	 * Guarda el formulario con sus empresas y devuelve el id nuevo.
	 */
	public int store(OpreXmlFormulario formulario){
		int id = OpreBaseDatos.insertar("INSERT INTO formulario (informante, anio_fiscal, monto_total_anual_acumulado) VALUES (?, ?, ?)",
				formulario.getInformante(), formulario.getAnioFiscal(), formulario.getMontoTotalAnualAcumulado());
		for(OpreXmlEmpresa empresa : formulario.getEmpresas()){
			servicioEmpresa.store(empresa, id);
		}
		return id;
	}

	/**
	 * Actualiza la cabecera del formulario guardado con ese id.
	 */
	public void storeUpdate(OpreXmlFormulario formulario, int id){
		OpreBaseDatos.ejecutar("UPDATE formulario SET informante = ?, anio_fiscal = ?, monto_total_anual_acumulado = ? WHERE id = ?",
				formulario.getInformante(), formulario.getAnioFiscal(), formulario.getMontoTotalAnualAcumulado(), id);
	}

	/**
	 * El formulario con sus empresas y operaciones, o null si no existe.
	 */
	public OpreXmlFormulario find(int id){
		List<OpreXmlFormulario> formularios = OpreBaseDatos.consultar(
				"SELECT informante, anio_fiscal, monto_total_anual_acumulado FROM formulario WHERE id = ?", fila -> {
					OpreXmlFormulario formulario = new OpreXmlFormulario();
					formulario.setInformante(fila.getString(1));
					formulario.setAnioFiscal(fila.getInt(2));
					formulario.setMontoTotalAnualAcumulado(fila.getString(3));
					return formulario;
				}, id);
		if(formularios.isEmpty()){
			return null;
		}
		formularios.get(0).setEmpresas(servicioEmpresa.findByFormulario(id));
		return formularios.get(0);
	}

	/**
	 * Borra el formulario, sus empresas y sus operaciones.
	 */
	public void delete(int id){
		OpreBaseDatos.ejecutar("DELETE FROM operacion WHERE id_empresa IN (SELECT id FROM empresa WHERE id_formulario = ?)", id);
		OpreBaseDatos.ejecutar("DELETE FROM empresa WHERE id_formulario = ?", id);
		OpreBaseDatos.ejecutar("DELETE FROM formulario WHERE id = ?", id);
	}

	/**
	 * Los formularios guardados, en el orden en que se guardaron.
	 */
	public List<OpreFormulario> findAll(){
		return OpreBaseDatos.consultar("SELECT id, informante, anio_fiscal FROM formulario ORDER BY id",
				fila -> new OpreFormulario(fila.getInt(1), fila.getString(2), fila.getInt(3)));
	}
}
