/*
 * Builds one Spring context from beans-opre.xml on the first getBean call, and every later lookup
 * by bean name reuses it.
 */
package ec.gov.sri.dimm.principal.factory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Los servicios del programa, como beans del contexto Spring beans-opre.xml.
 */
public final class BeanFactory {

	private static ApplicationContext contexto;

	private BeanFactory(){
	}

	/**
	 * Synchronized so that concurrent first calls create only one context.
	 */
	public static synchronized Object getBean(String nombre){
		if(contexto == null){
			contexto = new ClassPathXmlApplicationContext("beans-opre.xml");
		}
		return contexto.getBean(nombre);
	}
}
