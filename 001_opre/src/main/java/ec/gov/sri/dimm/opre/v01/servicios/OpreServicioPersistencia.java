package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Guarda un archivo XML del anexo OPRE como un formulario nuevo con sus empresas y operaciones.
 */
public class OpreServicioPersistencia {

	private OpreFormularioService servicioFormulario;

	private int idFormulario;

	public void setServicioFormulario(OpreFormularioService servicioFormulario){
		this.servicioFormulario = servicioFormulario;
	}

	public void persistirAnexo(String path) throws JAXBException{
		OpreXmlFormulario formulario = (OpreXmlFormulario) JAXBContext.newInstance(OpreXmlFormulario.class).createUnmarshaller()
				.unmarshal(new File(path));
		idFormulario = servicioFormulario.store(formulario);
	}

	/**
	 * El id del último formulario guardado por persistirAnexo.
	 */
	public int getIdFormulario(){
		return idFormulario;
	}
}
