package ec.gov.sri.anexo.servicio.core.validacion;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Fábrica del digester que reutiliza un solo objeto: cada elemento lo limpia con reset y lo
 * entrega de nuevo, ya enlazado con la raíz del digester.
 */
public abstract class CommonDigesterFactory extends AbstractObjectCreationFactory {

    protected Object item;

    @Override
    public Object createObject(Attributes attributes) {
        reset();
        ((DigesterBeanSupport) item).setRoot(getDigester().getRoot());
        return item;
    }

    protected abstract void reset();
}
