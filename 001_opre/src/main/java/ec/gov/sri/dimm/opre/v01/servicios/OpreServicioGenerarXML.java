package ec.gov.sri.dimm.opre.v01.servicios;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Escribe un formulario guardado como archivo XML del anexo OPRE.
 */
public class OpreServicioGenerarXML {

	private OpreFormularioService servicioFormulario;

	public void setServicioFormulario(OpreFormularioService servicioFormulario){
		this.servicioFormulario = servicioFormulario;
	}

	/**
	 * Escribe el formulario en un archivo temporal y devuelve su ruta.
	 */
	public String guardarTemporal(int idFormulario) throws JAXBException, IOException{
		File archivo = File.createTempFile("opre", ".xml");
		Marshaller marshaller = JAXBContext.newInstance(OpreXmlFormulario.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(servicioFormulario.find(idFormulario), archivo);
		return archivo.getPath();
	}
}
