package ec.gov.sri.dimm.opre.servicios;

/**
 * Busca el editor que corresponde al año fiscal; el editor v01 sirve a todos los años.
 */
public class OpreServicioBusquedaAnio {

	private final OpreEditorCreator editorV01 = new OpreEditorCreator();

	public OpreEditorCreator getEditor(int anio, String version){
		return editorV01;
	}
}
