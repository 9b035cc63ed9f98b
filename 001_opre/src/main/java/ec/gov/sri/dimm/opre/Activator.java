package ec.gov.sri.dimm.opre;

/**
 * El plug-in del anexo OPRE: su única instancia.
 */
public class Activator {

	public static final String PLUGIN_ID = "ec.gov.sri.dimm.opre";

	private static final Activator plugin = new Activator();

	public static Activator getDefault(){
		return plugin;
	}
}
