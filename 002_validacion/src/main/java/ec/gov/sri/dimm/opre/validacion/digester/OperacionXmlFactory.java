/*
 * Provides the OperacionXml that the digester fills for each operation element, built with the
 * form's montoTotalAnualAcumulado and fiscal year. reset blanks only the per-operation fields and
 * leaves those two values in place.
 */
package ec.gov.sri.dimm.opre.validacion.digester;

import ec.gov.sri.anexo.servicio.core.validacion.CommonDigesterFactory;
import ec.gov.sri.dimm.opre.validacion.modeloXml.OperacionXml;

/**
 * Clase que extrae datos desde el anexo xml e instancia la clase OperacionXml.
 */
public class OperacionXmlFactory extends CommonDigesterFactory {

	public OperacionXmlFactory(String montoTotalAnualAcumulado, int periodo) {
		
		this.item = new OperacionXml(montoTotalAnualAcumulado, periodo);
	}

	@Override
	protected void reset() {
		
		OperacionXml temp = (OperacionXml) item;
		temp.setTipoOperacion(null);
		temp.setCodTipoOperacion(null);
		temp.setValor(null);
		// numOperac is an int, so 0 stands for absent.
		temp.setNumOperac(0);
		temp.setUtilizaMetodo(null);
		temp.setMetPlenaComp(null);
		temp.setCumplePlenaComp(null);
		temp.setAjustePtf(null);
		temp.setMargenObt(null);
		temp.setPorcentMargen(null);
	}
}
