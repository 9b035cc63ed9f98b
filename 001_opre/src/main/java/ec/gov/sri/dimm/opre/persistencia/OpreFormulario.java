package ec.gov.sri.dimm.opre.persistencia;

/**
 * Un formulario guardado, como lo lista el asistente de edición.
 */
public class OpreFormulario {

	private final int id;

	private final String informante;

	private final int anioFiscal;

	public OpreFormulario(int id, String informante, int anioFiscal){
		this.id = id;
		this.informante = informante;
		this.anioFiscal = anioFiscal;
	}

	public int getId(){
		return id;
	}

	public String getInformante(){
		return informante;
	}

	public int getAnioFiscal(){
		return anioFiscal;
	}
}
