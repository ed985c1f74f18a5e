/*
 * Writes a "parameters" element that carries the model name as an attribute and holds one entry
 * per parameter of that model. Each parameter serialises itself through its own toSAX. The model
 * name comes from a sitemap parameter rather than from the request.
 */
package org.daltalia.skinfactory.generators;

import java.io.IOException;
import java.util.Map;

import org.daltalia.skinfactory.SkinFactoryComponent;
import org.daltalia.skinfactory.parameters.SkinParameter;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.generation.ServiceableGenerator;
import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Generate the XML listing information about parameters of a skin model
 *
 */
public class SkinModelParametersGenerator extends ServiceableGenerator
{
    /**
     * Set in service and required by generate.
     */
    private SkinFactoryComponent _skinFactoryManager;

    @Override
    public void service(ServiceManager smanager) throws ServiceException
    {
        super.service(smanager);
        this._skinFactoryManager = (SkinFactoryComponent) smanager.lookup(SkinFactoryComponent.ROLE);
    }

    public void generate() throws IOException, SAXException, ProcessingException
    {
        // Without a modelName sitemap parameter, null is passed on to both the lookup and the
        // attribute.
        String modelName = this.parameters.getParameter("modelName", null);
        Map<String, SkinParameter> skinParameters = _skinFactoryManager.getModelParameters(modelName);

        this.contentHandler.startDocument();
        AttributesImpl attr = new AttributesImpl();
        attr.addAttribute("", "modelName", "modelName", "CDATA", modelName);
        XMLUtils.startElement(this.contentHandler, "parameters", attr);
        // Parameters are emitted in the iteration order of the map's key set.
        for (String id : skinParameters.keySet())
        {
            SkinParameter skinParameter = skinParameters.get(id);
            // Each parameter receives the model name as well as the handler.
            skinParameter.toSAX(this.contentHandler, modelName);
        }

        XMLUtils.endElement(this.contentHandler, "parameters");
        this.contentHandler.endDocument();    
    }
}
