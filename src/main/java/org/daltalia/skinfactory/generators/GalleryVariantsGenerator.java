/*
 * Streams a SAX "gallery" document listing the variants of one variant parameter of the model
 * behind a skin being edited. generate reads paramId and skinName from the request, resolves the
 * skin's temporary model name and asks the skin factory component for the parameter. When it is a
 * VariantParameter, each variant becomes a variant element carrying its id, a thumbnail URL, a
 * label and a description. A null result or any other parameter type leaves the gallery empty.
 */
package org.daltalia.skinfactory.generators;

import java.io.IOException;
import java.util.List;

import org.daltalia.plugins.skincommons.SkinEditionHelper;
import org.daltalia.skinfactory.SkinFactoryComponent;
import org.daltalia.skinfactory.parameters.SkinParameter;
import org.daltalia.skinfactory.parameters.Variant;
import org.daltalia.skinfactory.parameters.VariantParameter;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.apache.cocoon.generation.ServiceableGenerator;
import org.apache.cocoon.xml.AttributesImpl;
import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.SAXException;

/**
 * Image gallery return a list of available variants
 * for a given model
 */
public class GalleryVariantsGenerator extends ServiceableGenerator
{
    /**
     * Both components are set in service and must be present before generate runs.
     */
    private SkinFactoryComponent _skinFactoryManager;
    private SkinEditionHelper _skinHelper;
    
    @Override
    public void service(ServiceManager smanager) throws ServiceException
    {
        super.service(smanager);
        this._skinFactoryManager = (SkinFactoryComponent) smanager.lookup(SkinFactoryComponent.ROLE);
        this._skinHelper = (SkinEditionHelper)smanager.lookup(SkinEditionHelper.ROLE);
    }

    public void generate() throws IOException, SAXException, ProcessingException
    {
        Request request = ObjectModelHelper.getRequest(objectModel);
        String paramId = request.getParameter("paramId");
        String skinName = request.getParameter("skinName");
        
        // The model name is passed on without checking that the model still exists.
        String modelName = _skinHelper.getTempModel(skinName);
        
        this.contentHandler.startDocument();
        XMLUtils.startElement(this.contentHandler, "gallery");
        
        SkinParameter skinParameter = _skinFactoryManager.getModelParamater(modelName, paramId);
        if (skinParameter instanceof VariantParameter)
        {
            VariantParameter variantParam = (VariantParameter) skinParameter;
            
            List<Variant> variants = variantParam.getVariants();
            // Variants are written in the order of the list that getVariants returns.
            for (Variant variant : variants)
            {
                AttributesImpl attrs = new AttributesImpl();
                attrs.addCDATAAttribute("value", variant.getId());
                String thumbnail = variant.getThumbnail();
                // A thumbnail is resolved under model/variants at 32x32: for model "m" and
                // thumbnail "dark.png" the URL is
                // /plugins/skinfactory/m/_thumbnail/32/32/model/variants/dark.png. Without one, a
                // fixed default image is used.
                if (thumbnail != null)
                {
                    attrs.addCDATAAttribute("thumbnail", "/plugins/skinfactory/" + modelName + "/_thumbnail/32/32/model/variants/" + thumbnail);
                }
                else
                {
                    attrs.addCDATAAttribute("thumbnail", "/plugins/skinfactory/resources/img/variant_default_32.png");
                }
                XMLUtils.startElement(this.contentHandler, "variant", attrs);
                // Label and description are dereferenced directly, so each variant must supply
                // both.
                variant.getLabel().toSAX(this.contentHandler, "label");
                variant.getDescription().toSAX(this.contentHandler, "description");
                XMLUtils.endElement(this.contentHandler, "variant");
            }
        }
        
        XMLUtils.endElement(this.contentHandler, "gallery");
        this.contentHandler.endDocument();
    }
}
