/*
 * Streams a SAX "themes" document for the model used by the skin of the site named in the request.
 * generate goes from site name to skin id, then to the temporary model name, then to the model,
 * and writes each theme as a theme element with its id, its label and a colors list. A missing
 * model is logged as a warning and leaves the themes element empty.
 */
package org.daltalia.skinfactory.generators;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.daltalia.plugins.skincommons.SkinEditionHelper;
import org.daltalia.skinfactory.model.SkinModel;
import org.daltalia.skinfactory.model.SkinModelsManager;
import org.daltalia.web.repository.site.SiteManager;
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
 * Generate the themes and their colors of the model
 * used by the skin of the given site.
 */
public class ThemeColorsGenerator extends ServiceableGenerator
{
    /** The site manager */
    private SiteManager _siteManager;
    /**
     * Both helpers are set in service and read by generate.
     */
    private SkinEditionHelper _skinHelper;
    private SkinModelsManager _modelsManager;
    
    @Override
    public void service(ServiceManager smanager) throws ServiceException
    {
        super.service(smanager);

        this._siteManager = (SiteManager)smanager.lookup(SiteManager.ROLE);
        this._skinHelper = (SkinEditionHelper)smanager.lookup(SkinEditionHelper.ROLE);
        this._modelsManager = (SkinModelsManager)smanager.lookup(SkinModelsManager.ROLE);
    }

    public void generate() throws IOException, SAXException, ProcessingException
    {
        Request request = ObjectModelHelper.getRequest(objectModel);
        String siteName = request.getParameter("siteName");
        // The site returned here is dereferenced directly, so siteName must name an existing site.
        String skinId = _siteManager.getSite(siteName).getSkinId();

        // The site's skin id serves as the skin name for the temporary model lookup.
        String modelName = _skinHelper.getTempModel(skinId);
    
        this.contentHandler.startDocument();
        XMLUtils.startElement(this.contentHandler, "themes");
        
        SkinModel model = _modelsManager.getModel(modelName);
        if (model != null)
        {
            Map<String, SkinModel.Theme> themes = model.getThemes();
            
            // Themes follow the map's key iteration order, and the output id is taken from the
            // theme itself, not from the map key.
            for (String name : themes.keySet())
            {
                SkinModel.Theme theme = themes.get(name);
                AttributesImpl attrs = new AttributesImpl();
                attrs.addCDATAAttribute("id", theme.getId());
                XMLUtils.startElement(contentHandler, "theme", attrs);
                theme.getLabel().toSAX(contentHandler, "label");
                        
                XMLUtils.startElement(contentHandler, "colors");
    
                // pour chaque color
                List<String> colors = theme.getColors();
                // Each color string becomes one color text element, in list order, with duplicates
                // kept.
                for (String color : colors)
                {
                    XMLUtils.createElement(contentHandler, "color", color);
                }
                
                XMLUtils.endElement(contentHandler, "colors");
                XMLUtils.endElement(contentHandler, "theme");
            }
        }
        else
        {
            getLogger().warn ("Unable to get theme colors : the model '" + modelName + "' does not exist anymore");
        }
        
        XMLUtils.endElement(this.contentHandler, "themes");
        this.contentHandler.endDocument();
    }
}
