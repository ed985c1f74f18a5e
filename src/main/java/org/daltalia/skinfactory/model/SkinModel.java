package org.daltalia.skinfactory.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.daltalia.runtime.util.I18nizableText;
import org.daltalia.skinfactory.parameters.ImageParameter;
import org.daltalia.skinfactory.parameters.SkinParameter;
import org.daltalia.skinfactory.parameters.Variant;
import org.daltalia.skinfactory.parameters.VariantParameter;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.xml.sax.SAXException;

/**
 * A skin model: its folder, and the themes and parameters of its descriptor "model.xml"
 */
public class SkinModel
{
    private File _file;
    /**
     * Both maps are LinkedHashMaps so that they keep the descriptor's order. A repeated id
     * replaces the earlier value but keeps its first position.
     */
    private Map<String, Theme> _themes = new LinkedHashMap<String, Theme>();
    private Map<String, SkinParameter> _parameters = new LinkedHashMap<String, SkinParameter>();
    
    /**
     * Reads the model's descriptor
     * @param file the model's folder
     * @throws ConfigurationException if the descriptor misses a required attribute or value
     * @throws SAXException if the descriptor is no well-formed XML
     * @throws IOException if the descriptor cannot be read
     */
    public SkinModel(File file) throws ConfigurationException, SAXException, IOException
    {
        this._file = file;
        // A missing or malformed model.xml throws here. SkinModelsManager wraps any of these in a
        // ProcessingException.
        Configuration descriptor = new DefaultConfigurationBuilder().buildFromFile(new File(file, "model.xml"));
        
        // getChild gives an empty configuration when the element is absent, so a descriptor
        // without "themes" yields no themes rather than an error.
        for (Configuration themeConf : descriptor.getChild("themes").getChildren("theme"))
        {
            List<String> colors = new ArrayList<String>();
            for (Configuration colorConf : themeConf.getChild("colors").getChildren("color"))
            {
                // getValue() without a default throws ConfigurationException for an empty color
                // element, so every color must have a value.
                colors.add(colorConf.getValue());
            }
            String id = themeConf.getAttribute("id");
            // A missing label gives an empty plain text, not an error.
            this._themes.put(id, new Theme(id, new I18nizableText(themeConf.getChild("label").getValue("")), colors));
        }
        
        for (Configuration paramConf : descriptor.getChild("parameters").getChildren("parameter"))
        {
            String id = paramConf.getAttribute("id");
            // Both id and type are required. A type other than "image" or "variant" is skipped,
            // and that parameter is then absent from the map.
            String type = paramConf.getAttribute("type");
            if ("image".equals(type))
            {
                // The "library" attribute is required, so getLibraryPath() is never null for a
                // parsed model.
                this._parameters.put(id, new ImageParameter(id, paramConf.getAttribute("library")));
            }
            else if ("variant".equals(type))
            {
                List<Variant> variants = new ArrayList<Variant>();
                for (Configuration variantConf : paramConf.getChildren("variant"))
                {
                    I18nizableText label = new I18nizableText(variantConf.getChild("label").getValue(""));
                    I18nizableText description = new I18nizableText(variantConf.getChild("description").getValue(""));
                    // The thumbnail is optional and null when absent. VariantParameter then leaves
                    // out the attribute.
                    variants.add(new Variant(variantConf.getAttribute("id"), variantConf.getAttribute("thumbnail", null), label, description));
                }
                this._parameters.put(id, new VariantParameter(id, variants));
            }
        }
    }
    
    /**
     * @return the model's folder
     */
    public File getFile()
    {
        return this._file;
    }
    
    /**
     * @return the themes by id, in the descriptor's order
     */
    public Map<String, Theme> getThemes()
    {
        // This is the live map, not a copy. Changes by a caller affect only this instance, because
        // each lookup builds a new model.
        return this._themes;
    }
    
    /**
     * @return the parameters by id, in the descriptor's order
     */
    public Map<String, SkinParameter> getParameters()
    {
        return this._parameters;
    }
    
    /**
     * A theme of the model: a label and an ordered list of colors
     */
    public static class Theme
    {
        private String _id;
        private I18nizableText _label;
        private List<String> _colors;
        
        Theme(String id, I18nizableText label, List<String> colors)
        {
            this._id = id;
            this._label = label;
            this._colors = colors;
        }
        
        public String getId()
        {
            return this._id;
        }
        
        public I18nizableText getLabel()
        {
            return this._label;
        }
        
        public List<String> getColors()
        {
            return this._colors;
        }
    }
}
